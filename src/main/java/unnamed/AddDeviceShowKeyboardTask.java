/*
 * Shows the soft keyboard for the add-device name field after a short pause, running on whatever
 * thread executes this task.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.sec.android.wallet.v25.register.view.activity.AddDeviceActivity;

public class AddDeviceShowKeyboardTask implements Runnable {
    final AddDeviceActivity activity;

    public AddDeviceShowKeyboardTask(AddDeviceActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            // Blocks this thread for about 100 ms; an interruption only ends the wait early, and
            // the keyboard request still goes ahead.
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        ((InputMethodManager) this.activity.getSystemService("input_method")).showSoftInput(AddDeviceActivity.getDeviceNameEdit(this.activity), 0);
    }
}
