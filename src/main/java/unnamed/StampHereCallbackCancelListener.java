/*
 * Cancel listener for the StampHereCallback error alert. It only dismisses the cancelled dialog
 * and does not read the stored callback.
 */
package unnamed;

import android.content.DialogInterface;

class StampHereCallbackCancelListener implements DialogInterface.OnCancelListener {

    final StampHereCallback callback;

    StampHereCallbackCancelListener(final StampHereCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
    }
}
