/*
 * Delete key on the PIN pad: each click calls the activity's deleteDigit once and ignores which
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingLockPinActivity;

public class PinDeleteClickListener implements View.OnClickListener {
    final SettingLockPinActivity activity;
    public PinDeleteClickListener(SettingLockPinActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        SettingLockPinActivity.deleteDigit(activity);
    }
}
