/*
 * Enable button on the fingerprint setup screen. When a helper exists and a finger is registered,
 * it turns on fingerprint app lock, marks the app as locked and stores a fixed pass value. It then
 * clears the shared lock request and returns to the security menu. Otherwise it only starts finger
 * registration, and only when a helper exists.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingFingerPrintActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingSecurityMenuActivity;

public class FingerprintEnableClickListener implements View.OnClickListener {
    final SettingFingerPrintActivity activity;
    public FingerprintEnableClickListener(SettingFingerPrintActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // With no helper, or without a registered finger, the helper asks the device to register
        // one. No setting is saved on this path.
        if (SettingFingerPrintActivity.getFingerprintHelper(activity) == null || !SettingFingerPrintActivity.getFingerprintHelper(activity).hasRegisteredFinger()) {
            // With a null helper the click has no effect at all.
            if (SettingFingerPrintActivity.getFingerprintHelper(activity) != null) {
                SettingFingerPrintActivity.getFingerprintHelper(activity).registerFinger(new FingerprintEnableCallback(this));
            }
        } else {
            ToastHelper.showToast(activity, R.string.wallet_setting_fingerprint_toast_message, Toast.LENGTH_SHORT);
            activity.getAppSettings().setEnableAppLockWithFinger(activity.getApplicationContext(), true);
            activity.getAppSettings().setLock(activity.getApplicationContext(), true);
            activity.getAppSettings().setPass(activity.getApplicationContext(), "0000");
            // The shared static flag is reset before the security menu is started.
            BaseActivity.lockRequested = false;
            Intent i = new Intent(activity, SettingSecurityMenuActivity.class);
            // CLEAR_TOP removes any activities above an existing security menu instance, and
            // finish closes this screen, so Back does not return here.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(i);
            activity.finish();
        }
    }
}
