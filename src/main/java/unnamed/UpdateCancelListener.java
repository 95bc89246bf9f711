/*
 * Reports cancellation of the no-store dialog as declined to MarketUpdater's stored callback, if
 * set.
 */
package unnamed;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        if (MarketUpdater.listener != null) {
            MarketUpdater.listener.onDeclined();
        }
    }
}
