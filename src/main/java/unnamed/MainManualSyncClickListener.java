/*
 * Manual sync button on the main settings screen. With no network, it starts login. With a network
 * but a login state of 0, it also starts login. Otherwise it turns on device sync status if needed
 * and opens the ticket sync screen for a result.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.sec.android.wallet.v25.common.ticketsync.view.activity.TicketSyncActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingMainActivity;

public class MainManualSyncClickListener implements View.OnClickListener {
    final SettingMainActivity activity;
    public MainManualSyncClickListener(SettingMainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Offline, the login flow starts, and any exception it throws is logged.
        if (!NetworkManager.isNetworkAvailable(activity.getApplicationContext()) && !NetworkManager.isWifiConnected(activity.getApplicationContext())) {
            try {
                activity.startLogin(false);
            } catch (Exception e) {
                Log.e("MainManualSyncClickListener", "startLogin failed", e);
            }
        } else if (LoginState.getState() == 0) {
            activity.startLogin(false);
        } else {
            WalletProperties settings = WalletProperties.getInstance();
            // The status is written only when it is currently false, so an enabled status is not
            // rewritten.
            if (!settings.isDeviceSyncStatus(activity.getApplicationContext())) {
                settings.setDeviceSyncStatus(activity.getApplicationContext(), true);
            }
            Intent i = new Intent(activity, TicketSyncActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing sync screen and drops anything above
            // it. The menuName extra carries "ManualSync", and 8080 is the request code that comes
            // back to this activity.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("menuName", "ManualSync");
            activity.startActivityForResult(i, 8080);
        }
    }
}
