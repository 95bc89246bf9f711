/*
 * Posted 500 ms after a coupon result with rows; hides the progress dialog and resumes
 * ManageActivity navigation, unless the fragment has detached meanwhile.
 */
package unnamed;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class ReloadRunnable implements Runnable {
    final CouponListFragment fragment;

    ReloadRunnable(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.getActivity() != null) {
            fragment.hideLoading();
            ((ManageActivity) fragment.getActivity()).onNavigationResume();
        }
    }
}
