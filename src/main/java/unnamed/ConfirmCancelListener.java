/*
 * Negative button of the delete confirmation dialog: it only dismisses the dialog, leaving the
 * selection and counters untouched.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final CpgMembershipFragment fragment;

    ConfirmCancelListener(CpgMembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
