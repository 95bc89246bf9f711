/*
 * Calls SettingAlertActivity.dismissAlert when the alert dialog is cancelled, for example by a
 * back press or a touch outside the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingAlertActivity;

public class AlertCancelListener implements android.content.DialogInterface.OnCancelListener {
    final SettingAlertActivity activity;


    public AlertCancelListener(SettingAlertActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        SettingAlertActivity.dismissAlert(activity);
    }
}
