/*
 * Cancel listener for StampDetailView's offline alert. It only dismisses the cancelled dialog and
 * does not read the stored view.
 */
package unnamed;

import android.content.DialogInterface;

class StampDetailCancelListener implements DialogInterface.OnCancelListener {

    final StampDetailView stampView;

    StampDetailCancelListener(final StampDetailView stampView) {
        this.stampView = stampView;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
    }
}
