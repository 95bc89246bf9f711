/*
 * Click listener bound to a SettingAlertActivity whose onClick has an empty body, so a tap on the
 * view it is attached to has no effect.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingAlertActivity;

public class AlertNoopListener implements android.view.View.OnClickListener {
    final SettingAlertActivity activity;


    public AlertNoopListener(SettingAlertActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {

    }
}
