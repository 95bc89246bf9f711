/*
 * Runnable whose only work, when run, is calling clearPins on the stored PIN edit activity.
 */
package unnamed;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingLockPinEditActivity;

public class PinEditClearRunnable implements Runnable {
    final SettingLockPinEditActivity activity;
    public PinEditClearRunnable(SettingLockPinEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        SettingLockPinEditActivity.clearPins(activity);
    }
}
