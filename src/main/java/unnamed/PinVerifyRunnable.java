/*
 * Checks the entered PIN against the stored pass. The digit list is joined into a string,
 * encrypted with CryptoUtil2 and compared with the pass from app settings. A match clears the
 * static lock fields and closes the PIN screen. A mismatch resets the input, empties the list and
 * shows a red not-matched error.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingLockPinActivity;

public class PinVerifyRunnable implements Runnable {
    final SettingLockPinActivity activity;
    public PinVerifyRunnable(SettingLockPinActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Digits are joined in list order, so [1, 2, 3, 4] becomes "1234" before encryption.
        StringBuilder pin = new StringBuilder();
        for (int d : SettingLockPinActivity.getPinList(activity)) {
            pin.append(d);
        }
        String enc = CryptoUtil2.encryptPin(activity, pin.toString());
        String storedPin = activity.getAppSettings().getPass(activity.getApplicationContext());
        // With no stored pass, whether null or empty, nothing happens: the screen stays open and
        // the entered digits are kept.
        if (storedPin != null && storedPin.length() > 0) {
            if (storedPin.equals(enc)) {
                BaseActivity.lockRequested = false;
                BaseActivity.lastActivity = null;
                activity.finish();
            } else {
                SettingLockPinActivity.resetPinInput(activity);
                if (SettingLockPinActivity.getPinList(activity) != null) {
                    SettingLockPinActivity.getPinList(activity).clear();
                }
                SettingLockPinActivity.getErrorView(activity).setVisibility(View.VISIBLE);
                SettingLockPinActivity.getErrorText(activity).setText(R.string.wallet_pin_error_not_matched);
                SettingLockPinActivity.getErrorText(activity).setTextColor(activity.getResources().getColor(R.color.fg_color_red));
            }
        }
    }
}
