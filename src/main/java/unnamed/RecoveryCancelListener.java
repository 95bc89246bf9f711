package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalQRCodeActivity;

/** Cancel of the location terms dialog. */
public class RecoveryCancelListener implements DialogInterface.OnClickListener {
    final ExternalQRCodeActivity activity;

    public RecoveryCancelListener(ExternalQRCodeActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
