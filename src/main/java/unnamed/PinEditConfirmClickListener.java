/*
 * Confirm key on the PIN edit pad: at step 3 it confirms the PIN, and at every other step the same
 * key deletes a digit from the edit input instead.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingLockPinEditActivity;

public class PinEditConfirmClickListener implements View.OnClickListener {
    final SettingLockPinEditActivity activity;
    public PinEditConfirmClickListener(SettingLockPinEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (SettingLockPinEditActivity.getStep(activity) == 3) {
            SettingLockPinEditActivity.confirmPin(activity);
        } else {
            SettingLockPinEditActivity.deleteEditDigit(activity);
        }
    }
}
