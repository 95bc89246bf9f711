/*
 * Digit key on the PIN edit pad: the digit is parsed from the view's tag and routed according to
 * the activity's current step.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingLockPinEditActivity;

public class PinEditDigitClickListener implements View.OnClickListener {
    final SettingLockPinEditActivity activity;
    public PinEditDigitClickListener(SettingLockPinEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        int digit = Integer.valueOf(v.getTag().toString());
        // Step 3 feeds the PIN digit list, and every other step feeds the edit digits.
        if (SettingLockPinEditActivity.getStep(activity) == 3) {
            SettingLockPinEditActivity.addPinDigit(activity, digit);
        } else {
            SettingLockPinEditActivity.addEditDigit(activity, digit);
        }
    }
}
