/*
 * When the offline alert from StampHereView.onStamp closes, this removes the dialog from the
 * view's dialogs collection.
 */
package unnamed;

import android.content.DialogInterface;

class StampHereDismissListener implements DialogInterface.OnDismissListener {

    final StampHereView stampView;

    StampHereDismissListener(final StampHereView stampView) {
        this.stampView = stampView;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        stampView.dialogs.remove(dialog);
    }
}
