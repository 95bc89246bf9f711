/*
 * Cancel handler for MembershipFragment's used-coupon prompt that closes the cursor the prompt was
 * built from, skipping the close when that cursor is null, so backing out releases it.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;

class CloseCursorCancelListener implements DialogInterface.OnCancelListener {

    final MembershipFragment fragment;
    final Cursor cursor;

    CloseCursorCancelListener(final MembershipFragment fragment, final Cursor cursor) {
        this.fragment = fragment;
        this.cursor = cursor;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        if (this.cursor != null) {
            this.cursor.close();
        }
    }

}
