/*
 * Reports a cancelled store chooser as declined to MarketUpdater's stored callback, when one is
 * set.
 */
package unnamed;

import android.content.DialogInterface;

final class AppChooserCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        if (MarketUpdater.listener != null) {
            MarketUpdater.listener.onDeclined();
        }
    }
}
