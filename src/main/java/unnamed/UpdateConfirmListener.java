/*
 * Handles confirm in the no-store dialog: it closes the dialog, reports confirmed, then opens the
 * store web page through MarketUpdater.
 */
package unnamed;

import android.content.DialogInterface;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (MarketUpdater.listener != null) {
            MarketUpdater.listener.onConfirmed();
        }
        MarketUpdater.openWebMarket();
    }

}
