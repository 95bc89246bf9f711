package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v2.register.view.activity.StartActivity;

/** "Agree" of StartActivity's data-usage terms dialog: remembers the consent and goes on. */
public class ChinaDataAgreeClickListener implements DialogInterface.OnClickListener {
    final StartActivity activity;

    public ChinaDataAgreeClickListener(StartActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        WalletProperties.getInstance().setChinaDataPopup(activity.getApplicationContext(), true);
        StartActivity.proceedToNextScreen(activity);
    }
}
