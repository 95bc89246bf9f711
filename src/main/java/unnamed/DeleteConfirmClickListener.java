/*
 * Positive button of the delete confirmation. It posts a no-op runnable one second later and
 * closes the dialog. When showConfirmDialog recorded at least one selected membership in
 * pendingCount, it then shows progress and runs deleteSelectedTickets with the adapter captured
 * when the dialog was built.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final CpgMembershipFragment fragment;

    final TicketListAdapter tickets;

    DeleteConfirmClickListener(CpgMembershipFragment fragment, TicketListAdapter thisAdapter) {
        this.fragment = fragment;
        this.tickets = thisAdapter;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // post an empty runnable after 1000 millis
        postDelayedDismiss();

        dialog.dismiss();

        if (fragment.pendingCount > 0) {
            fragment.showProgressDialog();
            fragment.deleteSelectedTickets(tickets);
        }
    }

    private void postDelayedDismiss() {
        // new Handler() binds to the calling thread's looper, here the UI thread on which dialog
        // clicks arrive.
        Handler h = new Handler();
        DismissRunnable dismissRunnable = new DismissRunnable(this);
        h.postDelayed(dismissRunnable, 1000);
    }
}
