/*
 * Toggles the reminder switch of SettingAlertActivity on each click and stores the result as the
 * ticket-reminder preference in WalletProperties.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingAlertActivity;

public class AlertToggleListener implements android.view.View.OnClickListener {
    final SettingAlertActivity activity;

    public AlertToggleListener(SettingAlertActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The value is inverted before writing, so the stored value always matches the switch
        // after the click.
        boolean checked = !SettingAlertActivity.getReminderToggle(activity).isChecked();
        SettingAlertActivity.getReminderToggle(activity).setChecked(checked);
        WalletProperties.getInstance().setUseTicketReminder(activity.getApplicationContext(), checked);
    }
}
