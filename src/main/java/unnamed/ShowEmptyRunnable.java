/*
 * Ends the manage fragment's loading state after CursorResultHandler's 500 ms delay, only while
 * the fragment is still attached to a ManageActivity.
 */
package unnamed;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class ShowEmptyRunnable implements Runnable {

    final CursorResultHandler handler;

    ShowEmptyRunnable(CursorResultHandler cursorResultHandler) {
        this.handler = cursorResultHandler;
    }

    @Override
    public void run() {
        if (this.handler.fragment.getActivity() != null && (this.handler.fragment.getActivity() instanceof ManageActivity)) {
            this.handler.fragment.dismissProgressDialog();
            ((ManageActivity) this.handler.fragment.getActivity()).onNavigationResume();
        }
    }
}
