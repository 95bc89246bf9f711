/*
 * Click listener for the alert settings screen with an empty onClick, so a view given this
 * listener takes clicks without any effect.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingAlertActivity;

public class SettingAlertNoOpClickListener implements View.OnClickListener {
    final SettingAlertActivity activity;
    public SettingAlertNoOpClickListener(SettingAlertActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
    }
}
