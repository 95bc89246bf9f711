/*
 * Opens the terms screen from the update settings page on any click, whatever view was clicked.
 * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task instead of stacking
 * another.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingTermsActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingUpdateActivity;

public class UpdateTermsClickListener implements View.OnClickListener {
    final SettingUpdateActivity activity;
    public UpdateTermsClickListener(SettingUpdateActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SettingTermsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
