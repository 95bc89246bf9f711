/*
 * Dialog button on the fingerprint lock screen. Whichever button index arrives, it calls
 * finishWithSuccess on the stored activity, the same step a successful scan takes.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingLockFingerPrintActivity;

public class LockFingerprintDialogClickListener implements DialogInterface.OnClickListener {
    final SettingLockFingerPrintActivity activity;
    public LockFingerprintDialogClickListener(SettingLockFingerPrintActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingLockFingerPrintActivity.finishWithSuccess(activity);
    }
}
