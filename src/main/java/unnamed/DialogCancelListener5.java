/*
 * Dismisses the delete dialog when it is cancelled, for example by back; nothing is deleted.
 */
package unnamed;

import android.content.DialogInterface;

class DialogCancelListener5 implements DialogInterface.OnCancelListener {
    final TicketListFragment owner;

    DialogCancelListener5(TicketListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
