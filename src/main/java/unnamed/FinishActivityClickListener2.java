/*
 * Closes the device edit screen by finishing the stored activity; the clicked view is not
 * inspected.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingEditDeviceActivity;

public class FinishActivityClickListener2 implements View.OnClickListener {
    final SettingEditDeviceActivity activity;
    public FinishActivityClickListener2(SettingEditDeviceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
