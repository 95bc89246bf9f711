/*
 * Positive-button handler for the alert settings dialog: a press calls the activity's static
 * confirmAlert with the stored activity and ignores both the dialog and the button index.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingAlertActivity;

public class AlertPositiveClickListener implements DialogInterface.OnClickListener {
    final SettingAlertActivity activity;
    public AlertPositiveClickListener(SettingAlertActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingAlertActivity.confirmAlert(activity);
    }
}
