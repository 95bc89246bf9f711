/*
 * Cancel listener for the StampListCallback error alert. It only dismisses the cancelled dialog
 * and does not read the stored callback.
 */
package unnamed;

import android.content.DialogInterface;

class StampListCallbackCancelListener implements DialogInterface.OnCancelListener {

    final StampListCallback callback;

    StampListCallbackCancelListener(final StampListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
    }
}
