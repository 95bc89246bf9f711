package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalQRCodeActivity;

/** Agree of the location terms dialog: location use is switched on. */
public class RecoveryOkListener implements DialogInterface.OnClickListener {
    final ExternalQRCodeActivity activity;

    public RecoveryOkListener(ExternalQRCodeActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        WalletProperties.getInstance().setUseLocation(activity.getApplicationContext(), true);
        activity.finish();
    }
}
