/*
 * Confirm-button listener for StampDetailView's offline alert. Whatever button index arrives, it
 * only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class StampDetailClickListener implements DialogInterface.OnClickListener {

    final StampDetailView stampView;

    StampDetailClickListener(final StampDetailView stampView) {
        this.stampView = stampView;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
