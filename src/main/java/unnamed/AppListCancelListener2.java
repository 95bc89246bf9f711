/*
 * Reports a cancelled list of disabled stores as declined to MarketUpdater's stored callback, if
 * set.
 */
package unnamed;

import android.content.DialogInterface;

final class AppListCancelListener2 implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        if (MarketUpdater.listener != null) {
            MarketUpdater.listener.onDeclined();
        }
    }
}
