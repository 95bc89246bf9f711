/*
 * When the StampDetailCallback error alert closes, this removes the dialog from the dialogs
 * collection of the callback's StampDetailView.
 */
package unnamed;

import android.content.DialogInterface;

class StampDetailCallbackDismissListener implements DialogInterface.OnDismissListener {

    final StampDetailCallback callback;

    StampDetailCallbackDismissListener(final StampDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        callback.stampView.dialogs.remove(dialog);
    }
}
