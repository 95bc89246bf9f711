/*
 * Button handler for the remove dialog opened by a long press; any button index only dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ManagePaymentClickListener owner;

    DismissDialogListener(ManagePaymentClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
