/*
 * Opens the open-source screen from the update settings page on any click, without checking which
 * view was clicked. FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task
 * instead of stacking another.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingOpenSourceActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingUpdateActivity;

public class UpdateOpenSourceClickListener implements View.OnClickListener {
    final SettingUpdateActivity activity;
    public UpdateOpenSourceClickListener(SettingUpdateActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SettingOpenSourceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
