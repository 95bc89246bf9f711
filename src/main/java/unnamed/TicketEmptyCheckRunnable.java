/*
 * Posted by TicketQueryHandler 500 ms after a non-empty query result. If the fragment is still
 * attached to a ManageActivity, it closes the progress dialog and calls onNavigationResume;
 * otherwise it does nothing.
 */
package unnamed;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class TicketEmptyCheckRunnable implements Runnable {
    final TicketQueryHandler handler;

    TicketEmptyCheckRunnable(TicketQueryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.fragment.getActivity() != null && handler.fragment.getActivity() instanceof ManageActivity) {
            handler.fragment.dismissProgressDialog();
            ((ManageActivity) handler.fragment.getActivity()).onNavigationResume();
        }
    }
}
