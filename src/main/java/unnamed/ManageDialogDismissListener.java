/*
 * Button listener for ManagePaymentFragment dialogs that dismisses the dialog on any button,
 * whatever index arrives.
 */
package unnamed;

import android.content.DialogInterface;

class ManageDialogDismissListener implements DialogInterface.OnClickListener {
    final ManagePaymentFragment fragment;

    ManageDialogDismissListener(ManagePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
