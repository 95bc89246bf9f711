/*
 * Ends the add-device flow from a dialog button: closes the pressed dialog, cancels the register
 * presenter when one exists, then finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.register.view.activity.AddDeviceActivity;

public class AddDeviceOkClickListener implements DialogInterface.OnClickListener {
    final AddDeviceActivity activity;

    public AddDeviceOkClickListener(AddDeviceActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With no presenter the cancel is skipped and only the finish runs.
        if (AddDeviceActivity.getRegisterPresenter(this.activity) != null) {
            AddDeviceActivity.getRegisterPresenter(this.activity).cancel();
        }
        AddDeviceActivity.triggerFinish(this.activity);
    }
}
