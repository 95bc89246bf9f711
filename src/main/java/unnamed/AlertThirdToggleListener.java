/*
 * On each click, flips the service-info toggle of SettingAlertActivity and writes the new value to
 * WalletProperties with the application context.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingAlertActivity;

public class AlertThirdToggleListener implements android.view.View.OnClickListener {
    final SettingAlertActivity activity;

    public AlertThirdToggleListener(SettingAlertActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The toggle is read once and inverted, so a checked toggle yields false for both the view
        // and the stored setting.
        boolean checked = !SettingAlertActivity.getServiceInfoToggle(activity).isChecked();
        SettingAlertActivity.getServiceInfoToggle(activity).setChecked(checked);
        WalletProperties.getInstance().setServiceInfo(activity.getApplicationContext(), checked);
    }
}
