/*
 * Receives fingerprint identify events for the lock screen. Readiness is only logged. The finished
 * code decides between finishing with success and the activity's failure path. Every code other
 * than 0 and 100 ends in onFailure, and those branches differ only in their log text.
 */
package unnamed;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingLockFingerPrintActivity;

public class LockFingerprintCallback implements FingerprintIdentifyCallback {
    final SettingLockFingerPrintActivity activity;
    public LockFingerprintCallback(SettingLockFingerPrintActivity activity) {
        this.activity = activity;
    }
    /**
     * The start of identification triggers no action.
     */
    @Override
    public void onStarted() {
    }
    @Override
    public void onReady() {
        LogUtil2.debug(SettingLockFingerPrintActivity.getLogTag(activity), "prepare finger print");
    }
    @Override
    public void onFinished(int errorCode) {
        // 0 and 100 count as success, 8 is a user cancel, 4 a timeout
        if (errorCode == 0 ||
                errorCode == 100) {
            LogUtil2.debug(SettingLockFingerPrintActivity.getLogTag(activity), "Finget print access USER SUCCESS");
            SettingLockFingerPrintActivity.finishWithSuccess(activity);
        } else if (errorCode == 8) {
            LogUtil2.debug(SettingLockFingerPrintActivity.getLogTag(activity), "Finget print access USER CANCEL");
            SettingLockFingerPrintActivity.onFailure(activity);
        } else if (errorCode == 4) {
            LogUtil2.debug(
                    SettingLockFingerPrintActivity.getLogTag(activity),
                    "Finget print access TIME OUT");
            SettingLockFingerPrintActivity.onFailure(activity);
        } else {
            // Any other code, including unknown ones, is treated as a plain failure.
            LogUtil2.debug(
                    SettingLockFingerPrintActivity.getLogTag(activity), "Finget print access FAIL");
            SettingLockFingerPrintActivity.onFailure(activity);
        }
    }
}
