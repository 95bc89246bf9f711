/*
 * Dispatches taps on the main settings menu by view id. Most entries build an intent for their
 * screen, which is then started with SINGLE_TOP. Editing devices first requires a logged-in state,
 * and the account entry is handed to the activity without an intent. Unknown ids do nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipProfileActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingAlertActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingEditDeviceActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingMainActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingSecurityMenuActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingUpdateActivity;

public class MainMenuClickListener implements View.OnClickListener {
    final SettingMainActivity activity;
    public MainMenuClickListener(SettingMainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent i = null;
        switch (v.getId()) {
            case R.id.setting_edit_device:
                // A login state of 0 starts login, and the early return skips opening the edit
                // screen.
                if (LoginState.getState() == 0) {
                    activity.startLogin(false);
                    return;
                }
                i = new Intent(activity, SettingEditDeviceActivity.class);
                break;
            case R.id.setting_security:
                i = new Intent(activity, SettingSecurityMenuActivity.class);
                break;
            case R.id.setting_alert:
                i = new Intent(activity, SettingAlertActivity.class);
                break;
            case R.id.setting_update:
                i = new Intent(activity, SettingUpdateActivity.class);
                break;
            case R.id.setting_membership:
                i = new Intent(activity, McomMembershipProfileActivity.class);
                break;
            case R.id.setting_account:
                // No intent is set here, so the shared start step below is skipped for this entry.
                SettingMainActivity.openAccountSettings(activity);
                break;
            default:
                break;
        }
        if (i != null) {
            // setFlags replaces any existing flags, so each screen started here gets only
            // SINGLE_TOP, which reuses it if it is already on top.
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(i);
        }
    }
}
