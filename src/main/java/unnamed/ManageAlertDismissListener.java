/*
 * Button listener for ManagePaymentFragment dialogs that dismisses the dialog on any button,
 * ignoring the index.
 */
package unnamed;

import android.content.DialogInterface;

class ManageAlertDismissListener implements DialogInterface.OnClickListener {
    final ManagePaymentFragment fragment;

    ManageAlertDismissListener(ManagePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
