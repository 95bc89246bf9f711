/*
 * When the StampHereCallback error alert closes, this removes the dialog from the dialogs
 * collection of the callback's StampHereView.
 */
package unnamed;

import android.content.DialogInterface;

class StampHereCallbackDismissListener implements DialogInterface.OnDismissListener {

    final StampHereCallback callback;

    StampHereCallbackDismissListener(final StampHereCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        callback.stampView.dialogs.remove(dialog);
    }
}
