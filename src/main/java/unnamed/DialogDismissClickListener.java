/*
 * Button listener for dialogs raised by EsePaymentFragment; any press, whatever index arrives,
 * just dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final EsePaymentFragment fragment;

    DialogDismissClickListener(EsePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
