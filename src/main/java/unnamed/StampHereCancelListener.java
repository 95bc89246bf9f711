/*
 * Cancel listener for the offline alert in StampHereView.onStamp; it only dismisses the cancelled
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

class StampHereCancelListener implements DialogInterface.OnCancelListener {

    final StampHereView stampView;

    StampHereCancelListener(final StampHereView stampView) {
        this.stampView = stampView;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
    }
}
