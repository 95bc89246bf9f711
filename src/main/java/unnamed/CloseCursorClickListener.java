/*
 * Negative-button handler for MembershipFragment's used-coupon prompt: it closes the prompt's
 * cursor when one was given, then dismisses the dialog without deleting anything.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;

class CloseCursorClickListener implements DialogInterface.OnClickListener {

    final MembershipFragment fragment;
    final Cursor cursor;

    CloseCursorClickListener(final MembershipFragment fragment, final Cursor cursor) {
        this.fragment = fragment;
        this.cursor = cursor;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (cursor != null) {
            cursor.close();
        }
        dialog.dismiss();
    }

}
