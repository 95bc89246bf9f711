/*
 * Confirm-button listener for the StampListCallback error alert. Whatever button index arrives, it
 * only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class StampListCallbackClickListener implements DialogInterface.OnClickListener {

    final StampListCallback callback;

    StampListCallbackClickListener(final StampListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
