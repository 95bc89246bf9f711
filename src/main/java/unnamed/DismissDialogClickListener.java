/*
 * Button listener for add-device dialogs that only closes the pressed dialog, leaving the activity
 * and any registration in progress as they are.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.register.view.activity.AddDeviceActivity;

public class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final AddDeviceActivity activity;

    public DismissDialogClickListener(AddDeviceActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
