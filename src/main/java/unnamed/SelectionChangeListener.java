/*
 * Adapter callback that, on any row check change, hands the whole coupon adapter to ManageActivity
 * to update its selection state, whatever the position or flag.
 */
package unnamed;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class SelectionChangeListener implements SelectionListener {
    final CouponListFragment fragment;

    SelectionChangeListener(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(int position, boolean selection) {
        ((ManageActivity) fragment.getActivity()).updateSelection(fragment.couponAdapter);
    }
}
