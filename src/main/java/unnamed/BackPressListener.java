/*
 * Adapter action callback for the coupon list: each isBusy call flags the hosting ManageActivity
 * to reload, when one is attached, and always returns true.
 */
package unnamed;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class BackPressListener implements ActionListener2 {
    final CouponListFragment fragment;

    BackPressListener(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isBusy() {
        // A detached fragment's getActivity returns null, which fails instanceof, so the flag is
        // skipped.
        if (fragment.getActivity() != null && fragment.getActivity() instanceof ManageActivity) {
            ((ManageActivity) fragment.getActivity()).setReloadRequested(true);
        }

        return true;
    }
}
