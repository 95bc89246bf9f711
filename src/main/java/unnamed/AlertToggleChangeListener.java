/*
 * Reacts to the switches on the alert settings screen, chosen by the toggled view's id. Each known
 * switch writes its new checked state into the WalletProperties singleton using the application
 * context, and two of them do follow-up work. Unknown ids change nothing.
 */
package unnamed;

import android.widget.CompoundButton;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingAlertActivity;

public class AlertToggleChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SettingAlertActivity activity;
    public AlertToggleChangeListener(SettingAlertActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.service_info:
                WalletProperties.getInstance().setServiceInfo(activity.getApplicationContext(),
                        isChecked);
                // After the local setting is stored, the same choice is also reported through
                // PushRegistration.
                PushRegistration.sendUserAgreement(isChecked);
                break;
            case R.id.reminder_alert_button:
                WalletProperties.getInstance().setUseTicketReminder(activity.getApplicationContext(),
                        isChecked);
                // The reminder needs location; ask the user to enable it if it is off
                if (isChecked && !DeviceChecks.isLocationEnabled(activity)) {
                    // Only switching the reminder on can raise this prompt; switching it off never
                    // does. The value 301 is passed through unchanged.
                    SettingAlertActivity.showLocationAlert(activity, 301);
                }
                break;
            case R.id.tkt_status_alert_button:
                WalletProperties.getInstance().setUseTicketUpdatePush(activity.getApplicationContext(),
                        isChecked);
                break;
            default:
                break;
        }
    }
}
