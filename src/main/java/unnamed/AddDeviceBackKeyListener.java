/*
 * Makes the Back key on an add-device dialog abort the registration: it closes the activity's
 * cancel dialog, cancels any running register presenter, and finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sec.android.wallet.v25.register.view.activity.AddDeviceActivity;

public class AddDeviceBackKeyListener implements DialogInterface.OnKeyListener {
    final AddDeviceActivity activity;

    public AddDeviceBackKeyListener(AddDeviceActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Handles only Back. Other keys return false and reach the dialog.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Dismisses the cancel dialog stored on the activity, not the dialog argument passed in.
        AddDeviceActivity.getCancelDialog(this.activity).dismiss();
        // The presenter may be absent; the cancel step is skipped then, but the activity still
        // finishes.
        if (AddDeviceActivity.getRegisterPresenter(this.activity) != null) {
            AddDeviceActivity.getRegisterPresenter(this.activity).cancel();
        }
        AddDeviceActivity.triggerFinish(this.activity);
        // Returning true consumes Back, so the dialog's default Back handling does not also run.
        return true;
    }
}
