/*
 * Confirm-button listener for the StampDetailCallback error alert. Whatever button index arrives,
 * it only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class StampDetailCallbackClickListener implements DialogInterface.OnClickListener {

    final StampDetailCallback callback;

    StampDetailCallbackClickListener(final StampDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
