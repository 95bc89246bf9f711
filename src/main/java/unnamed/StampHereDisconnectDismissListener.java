/*
 * When the S003 alert from StampHereView.onError closes, this removes the dialog from the view's
 * dialogs collection.
 */
package unnamed;

import android.content.DialogInterface;

class StampHereDisconnectDismissListener implements DialogInterface.OnDismissListener {

    final StampHereView stampView;

    StampHereDisconnectDismissListener(final StampHereView stampView) {
        this.stampView = stampView;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        stampView.dialogs.remove(dialog);
    }
}
