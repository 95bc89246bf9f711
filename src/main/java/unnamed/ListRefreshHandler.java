/*
 * On any message, it requeries tickets for the current filter key and swaps that cursor into the
 * adapter. It then hides the progress dialog and finishes the activity if no rows remain.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ListRefreshHandler extends Handler {
    final TicketListFragment owner;

    ListRefreshHandler(TicketListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        this.owner.ticketAdapter.swapCursor(this.owner.queryTickets());
        this.owner.dismissProgressDialog();
        if (this.owner.ticketAdapter.getCount() <= 0 && this.owner.getActivity() != null) {
            this.owner.getActivity().finish();
        }

    }
}
