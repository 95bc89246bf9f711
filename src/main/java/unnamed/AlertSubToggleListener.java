/*
 * On each click, flips the ticket-update push toggle of SettingAlertActivity and saves the new
 * state through WalletProperties, so the switch and the stored preference stay equal.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingAlertActivity;

public class AlertSubToggleListener implements android.view.View.OnClickListener {
    final SettingAlertActivity activity;


    public AlertSubToggleListener(SettingAlertActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The current state is inverted, so an unchecked switch becomes true before it is set and
        // saved.
        boolean checked = !SettingAlertActivity.getUpdatePushToggle(activity).isChecked();
        SettingAlertActivity.getUpdatePushToggle(activity).setChecked(checked);
        WalletProperties.getInstance().setUseTicketUpdatePush(activity.getApplicationContext(), checked);
    }
}
