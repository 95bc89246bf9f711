/*
 * Watches the device-name field. While the text changes, the clear button is shown only when the
 * field is non-empty. After each change, any text beyond 16 characters is trimmed and the activity
 * is asked to rebuild its options menu.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingEditDeviceActivity;

public class DeviceNameTextWatcher implements TextWatcher {
    final SettingEditDeviceActivity activity;
    public DeviceNameTextWatcher(SettingEditDeviceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (SettingEditDeviceActivity.getClearButton(activity) == null) {
            return;
        }
        if (s.length() > 0) {
            SettingEditDeviceActivity.getClearButton(activity).setVisibility(View.VISIBLE);
        } else {
            SettingEditDeviceActivity.getClearButton(activity).setVisibility(View.GONE);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
        // Device names are limited to 16 characters; drop the one just typed
        if (s.length() > 16) {
            if(SettingEditDeviceActivity.getNameEditText(activity)!=null) {
                // This is the index just before the cursor. For 17 characters with the cursor at
                // the end, selection end 17 gives index 16, the last character, which delete then
                // removes.
                int seEndPos = SettingEditDeviceActivity.getNameEditText(activity).getSelectionEnd() - 1;
                s.delete(seEndPos, seEndPos + 1);
                // Writing the trimmed text back moves the cursor, so it is set again at the
                // removed character's index.
                SettingEditDeviceActivity.getNameEditText(activity).setText(s);
                SettingEditDeviceActivity.getNameEditText(activity).setSelection(seEndPos);
            }
        }
        // This runs on every edit, trimmed or not, so the options menu is rebuilt each time.
        activity.invalidateOptionsMenu();
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
