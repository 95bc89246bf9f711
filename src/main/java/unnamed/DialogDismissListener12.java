/*
 * Acts as the delete dialog's negative button; it only dismisses the dialog and leaves the
 * selection and action mode as they are.
 */
package unnamed;

import android.content.DialogInterface;

class DialogDismissListener12 implements DialogInterface.OnClickListener {
    final TicketListFragment owner;

    DialogDismissListener12(TicketListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
