/*
 * Button listener for ManagePaymentFragment dialogs that dismisses the dialog whichever button is
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

class ManageCloseListener implements DialogInterface.OnClickListener {
    final ManagePaymentFragment fragment;

    ManageCloseListener(ManagePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
