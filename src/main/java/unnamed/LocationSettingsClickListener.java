/*
 * Dialog button that opens the system location settings for a result, with request code 400, so
 * the alert activity gets it in onActivityResult when the user returns.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingAlertActivity;

public class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final SettingAlertActivity activity;
    public LocationSettingsClickListener(SettingAlertActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                400);
    }
}
