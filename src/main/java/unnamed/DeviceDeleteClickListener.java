/*
 * Delete handler on the device edit screen: a click calls confirmDelete only when the activity's
 * canDelete allows it, and otherwise does nothing.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingEditDeviceActivity;

public class DeviceDeleteClickListener implements View.OnClickListener {
    final SettingEditDeviceActivity activity;
    public DeviceDeleteClickListener(SettingEditDeviceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (SettingEditDeviceActivity.canDelete(activity)) {
            SettingEditDeviceActivity.confirmDelete(activity);
        }
    }
}
