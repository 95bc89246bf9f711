/*
 * Runs the activity's PIN-locked step for every message it receives, whatever its what or payload.
 * The no-argument Handler constructor binds it to the looper of the creating thread, so it must be
 * created on a thread that has one.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivity;

public class PinResetHandler extends Handler {
    final SettingMultiPGPinCodeActivity activity;
    public PinResetHandler(SettingMultiPGPinCodeActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void handleMessage(Message msg) {
        SettingMultiPGPinCodeActivity.runShowPinLocked(activity);
        super.handleMessage(msg);
    }
}
