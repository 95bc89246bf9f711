/*
 * Cancel button of the sort dialog; it closes the dialog, leaving the stored sort status and the
 * list unchanged.
 */
package unnamed;

import android.content.DialogInterface;

class SortCancelListener2 implements DialogInterface.OnClickListener {
    final CpgMembershipFragment fragment;

    SortCancelListener2(CpgMembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
