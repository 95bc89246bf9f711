/*
 * Shows the soft keyboard for the device-name field after a short wait.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingEditDeviceActivity;

public class ShowSoftInputRunnable implements Runnable {
    final SettingEditDeviceActivity activity;
    public ShowSoftInputRunnable(SettingEditDeviceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        try {
            // Blocks the running thread for 200 ms before asking for the keyboard; an interrupt
            // only ends the wait early.
            Thread.sleep(200);
        } catch (InterruptedException e) {
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 make a plain request, with neither the implicit nor the forced option.
        imm.showSoftInput(SettingEditDeviceActivity.getNameEditText(activity), 0);
    }
}
