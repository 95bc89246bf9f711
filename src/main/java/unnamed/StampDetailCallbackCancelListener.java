/*
 * Cancel listener for the StampDetailCallback error alert. It only dismisses the cancelled dialog
 * and does not read the stored callback.
 */
package unnamed;

import android.content.DialogInterface;

class StampDetailCallbackCancelListener implements DialogInterface.OnCancelListener {

    final StampDetailCallback callback;

    StampDetailCallbackCancelListener(final StampDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
    }
}
