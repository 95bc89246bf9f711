/*
 * Confirm-button listener for the StampHereCallback error alert. Whatever button index arrives, it
 * only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class StampHereCallbackClickListener implements DialogInterface.OnClickListener {

    final StampHereCallback callback;

    StampHereCallbackClickListener(final StampHereCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
