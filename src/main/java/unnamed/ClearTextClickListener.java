/*
 * Clear button for the device-name field: it empties the edit text, resets the activity's stored
 * name value to empty and hides the clear button.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingEditDeviceActivity;

public class ClearTextClickListener implements View.OnClickListener {
    final SettingEditDeviceActivity activity;
    public ClearTextClickListener(SettingEditDeviceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // Without the field, the stored name and the button are left as they are.
        if (SettingEditDeviceActivity.getNameEditText(activity) == null) {
            return;
        }
        SettingEditDeviceActivity.getNameEditText(activity).setText("");
        SettingEditDeviceActivity.setNameValue(activity, "");
        SettingEditDeviceActivity.getClearButton(activity).setVisibility(View.GONE);
    }
}
