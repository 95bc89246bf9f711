/*
 * Cancel listener for the S003 alert that StampHereView.onError shows; it only dismisses the
 * cancelled dialog.
 */
package unnamed;

import android.content.DialogInterface;

class StampHereDisconnectCancelListener implements DialogInterface.OnCancelListener {

    final StampHereView stampView;

    StampHereDisconnectCancelListener(final StampHereView stampView) {
        this.stampView = stampView;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
    }
}
