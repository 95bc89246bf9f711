/*
 * Posted 500 ms after a successful list reply by ManageListHandler; on the first load, with
 * ManageActivity still attached, it closes the progress dialog and resumes the activity's
 * navigation.
 */
package unnamed;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class ManageRetryRunnable implements Runnable {
    final ManageListHandler handler;

    ManageRetryRunnable(ManageListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Checked when the runnable runs, since the activity can go away during the delay.
        if(this.handler.fragment.isFirstLoad && this.handler.fragment.getActivity() != null && this.handler.fragment.getActivity() instanceof ManageActivity) {
            this.handler.fragment.dismissProgressDialog();
            ((ManageActivity)this.handler.fragment.getActivity()).onNavigationResume();
        }

    }
}
