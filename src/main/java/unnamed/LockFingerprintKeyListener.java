/*
 * Key listener on the fingerprint lock dialog: pressing Back dismisses the dialog and sends the
 * activity down its failure path, like a cancelled scan.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingLockFingerPrintActivity;

public class LockFingerprintKeyListener implements DialogInterface.OnKeyListener {
    final SettingLockFingerPrintActivity activity;
    public LockFingerprintKeyListener(SettingLockFingerPrintActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of Back is consumed. The matching key-up and every other key return
        // false, so normal handling continues.
        boolean handled = false;
        // Back key closes the dialog and consumes the event
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handled = true;
                dialog.dismiss();
                SettingLockFingerPrintActivity.onFailure(activity);
            }
        }
        return handled;
    }
}
