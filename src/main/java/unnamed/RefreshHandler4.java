/*
 * Handler for the alert fragment's engine messages. On 102 it dismisses the progress dialog,
 * fetches the engine into ticketManager if unset, stops it and requeries the adapter's cursor, so
 * the adapter must exist. On 103 it only stops the engine.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class RefreshHandler4 extends Handler {

    final MembershipAlertFragment fragment;

    RefreshHandler4(final MembershipAlertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 102:
                this.fragment.dismissProgressDialog();
                if (this.fragment.ticketManager == null) {
                    this.fragment.ticketManager = TicketManageEngine.getInstance();
                }
                this.fragment.ticketManager.stop();
                this.fragment.adapter.getCursor().requery();
                break;
            case 103:
                TicketManageEngine.getInstance().stop();
                break;
        }
    }
}
