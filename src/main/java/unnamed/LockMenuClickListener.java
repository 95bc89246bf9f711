/*
 * Buttons on the app lock menu, chosen by view id. Change PIN opens the PIN edit screen with
 * from_lock_setting set to true. PIN setup is delegated to the activity. Disable turns off
 * fingerprint lock and the lock itself, clears the stored pass and closes the menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingAppLockMenuActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingLockPinEditActivity;

public class LockMenuClickListener implements View.OnClickListener {
    final SettingAppLockMenuActivity activity;
    public LockMenuClickListener(SettingAppLockMenuActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent i = null;
        switch (v.getId()) {
            case R.id.fast_pay_change_pin_btn:
                i = new Intent(activity, SettingLockPinEditActivity.class);
                i.putExtra("from_lock_setting", true);
                break;
            case R.id.btn_pin_setup:
                activity.openPinSetup();
                break;
            case R.id.btn_disable_app_lock:
                activity.getAppSettings().setEnableAppLockWithFinger(activity.getApplicationContext(), false);
                activity.getAppSettings().setLock(activity.getApplicationContext(), false);
                activity.getAppSettings().setPass(activity.getApplicationContext(), "");
                activity.finish();
                break;
            default:
                break;
        }
        // Only the change-PIN branch builds an intent. The other branches act directly and leave i
        // null, so nothing is started for them.
        if (i != null) {
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(i);
        }
    }
}
