/*
 * Confirm-button listener for the S003 alert in StampHereView.onError. Whatever button index
 * arrives, it only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class StampHereDisconnectClickListener implements DialogInterface.OnClickListener {

    final StampHereView stampView;

    StampHereDisconnectClickListener(final StampHereView stampView) {
        this.stampView = stampView;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
