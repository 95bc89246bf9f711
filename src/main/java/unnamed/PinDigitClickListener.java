/*
 * Digit key on the PIN pad, where the digit comes from the clicked view's tag.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingLockPinActivity;

public class PinDigitClickListener implements View.OnClickListener {
    final SettingLockPinActivity activity;
    public PinDigitClickListener(SettingLockPinActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The tag's text is parsed as an integer, so a tag of "7" adds 7. A non-numeric tag makes
        // Integer.valueOf throw NumberFormatException.
        int digit = Integer.valueOf(v.getTag().toString());
        SettingLockPinActivity.addPinDigit(activity, digit);
    }
}
