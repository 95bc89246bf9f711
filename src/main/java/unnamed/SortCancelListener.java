/*
 * Negative button of the sort dialog; dismisses it and leaves sortIndex and the saved sort as they
 * were.
 */
package unnamed;

import android.content.DialogInterface;

class SortCancelListener implements DialogInterface.OnClickListener {
    final CouponListFragment fragment;

    SortCancelListener(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
