/*
 * Runnable that, when run, calls showStepMessage on the PIN edit activity for whatever step it is
 * at.
 */
package unnamed;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingLockPinEditActivity;

public class PinEditStepRunnable implements Runnable {
    final SettingLockPinEditActivity activity;
    public PinEditStepRunnable(SettingLockPinEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        if (SettingLockPinEditActivity.getStep(activity) == 3) {
            SettingLockPinEditActivity.showStepMessage(activity);
        } else {
            SettingLockPinEditActivity.showStepMessage(activity);
        }
    }
}
