/*
 * Negative-button handler for the sort dialog that only dismisses it, keeping the stored sort key
 * and sortMode as they were.
 */
package unnamed;

import android.content.DialogInterface;

class SortDismissClickListener implements DialogInterface.OnClickListener {

    final MembershipAlertFragment fragment;

    SortDismissClickListener(final MembershipAlertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
