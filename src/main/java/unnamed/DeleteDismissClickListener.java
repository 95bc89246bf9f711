/*
 * Negative-button handler for the delete-all dialog that only dismisses it, leaving tickets,
 * counters and the fragment unchanged.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteDismissClickListener implements DialogInterface.OnClickListener {

    final MembershipAlertFragment fragment;

    DeleteDismissClickListener(final MembershipAlertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
