package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.sec.android.wallet.v2.register.view.activity.StartActivity;

/**
 * "Skip" of StartActivity's mobile-network warning: goes on over mobile data; with "do not ask
 * again" checked the warning is not shown on later starts.
 */
public class MobileNetworkConfirmClickListener implements DialogInterface.OnClickListener {
    final StartActivity activity;
    final CheckBox checkBox;

    public MobileNetworkConfirmClickListener(StartActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (checkBox != null && checkBox.isChecked()) {
            WalletProperties.getInstance().setNetworkCheckUp(activity.getApplicationContext());
        }
        StartActivity.setWifiConfirmed(activity, true);
        StartActivity.proceedToNextScreen(activity);
    }
}
