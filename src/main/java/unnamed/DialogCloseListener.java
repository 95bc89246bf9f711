/*
 * Dialog button handler that dismisses the clicked dialog and does nothing else, for any button
 * index.
 */
package unnamed;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
    final ManagePaymentFragment fragment;

    DialogCloseListener(ManagePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
