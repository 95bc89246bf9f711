/*
 * Fingerprint identify events for the app lock menu. On success it opens the fingerprint settings
 * screen with SINGLE_TOP. On cancel, timeout or any other error it finishes the menu activity. The
 * log tag is a fixed string, while the lock screen callback gets its tag from the activity.
 */
package unnamed;

import android.content.Intent;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingAppLockMenuActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingFingerPrintActivity;

public class LockMenuFingerprintCallback implements FingerprintIdentifyCallback {
    final SettingAppLockMenuActivity activity;
    public LockMenuFingerprintCallback(SettingAppLockMenuActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onStarted() {
    }
    @Override
    public void onReady() {
        LogUtil2.debug("SettingAppLockMenuActivity", "prepare finger print");
    }
    @Override
    public void onFinished(int errorCode) {
        // 0 and 100 count as success, 8 is a user cancel, 4 a timeout
        if (errorCode == 0 ||
                errorCode == 100) {
            LogUtil2.debug("SettingAppLockMenuActivity", "Finget print access USER SUCCESS");
            Intent i = new Intent(activity, SettingFingerPrintActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The menu is not finished on success, so Back from the fingerprint screen returns to
            // it.
            activity.startActivity(i);
        } else if (errorCode == 8) {
            LogUtil2.debug("SettingAppLockMenuActivity", "Finget print access USER CANCEL");
            activity.finish();
        } else if (errorCode == 4) {
            LogUtil2.debug("SettingAppLockMenuActivity", "Finget print access TIME OUT");
            activity.finish();
        } else {
            // Unknown codes also land here and close the menu, the same as a cancel.
            LogUtil2.debug("SettingAppLockMenuActivity", "Finget print access FAIL");
            activity.finish();
        }
    }
}
