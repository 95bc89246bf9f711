/*
 * Forgot link on the PIN screen: opens the lock-forgot screen without flags, leaving the PIN
 * screen below it in the back stack.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingLockForgotActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingLockPinActivity;

public class PinForgotClickListener implements View.OnClickListener {
    final SettingLockPinActivity activity;
    public PinForgotClickListener(SettingLockPinActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, SettingLockForgotActivity.class);
        activity.startActivity(i);
    }
}
