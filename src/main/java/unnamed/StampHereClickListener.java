/*
 * Confirm-button listener for the offline alert in StampHereView.onStamp. Whatever button index
 * arrives, it only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class StampHereClickListener implements DialogInterface.OnClickListener {

    final StampHereView stampView;

    StampHereClickListener(final StampHereView stampView) {
        this.stampView = stampView;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
