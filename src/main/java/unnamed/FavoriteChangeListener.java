/*
 * Adapter callback that tells the hosting ManageActivity to start selection mode, only when the
 * first row is selected; later changes do nothing here.
 */
package unnamed;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class FavoriteChangeListener implements ItemClickListener3 {
    final CouponListFragment fragment;

    FavoriteChangeListener(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionModeChanged(boolean isFirstSelection) {
        if (isFirstSelection) {
            ((ManageActivity) fragment.getActivity()).startSelectionMode(true);
        }
    }
}
