/*
 * On cancel, such as a back press, it dismisses the fragment's ticketDialog field instead of the
 * passed interface; outside touches do not cancel this dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final CpgMembershipFragment fragment;

    DialogCancelListener(CpgMembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.ticketDialog.dismiss();
    }
}
