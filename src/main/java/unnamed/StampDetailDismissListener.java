/*
 * When StampDetailView's offline alert closes, this removes the dialog from the view's dialogs
 * collection.
 */
package unnamed;

import android.content.DialogInterface;

class StampDetailDismissListener implements DialogInterface.OnDismissListener {

    final StampDetailView stampView;

    StampDetailDismissListener(final StampDetailView stampView) {
        this.stampView = stampView;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        stampView.dialogs.remove(dialog);
    }
}
