/*
 * Handles the decline button of the dialog built by showUpdateDialog: it closes the dialog and
 * reports declined to MarketUpdater's callback, if set.
 */
package unnamed;

import android.content.DialogInterface;

final class InstallDeclineListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (MarketUpdater.listener != null) {
            MarketUpdater.listener.onDeclined();
        }
    }
}
