package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalQRCodeActivity;

/** Cancel of the retry-get-ticket dialog. */
public class RetryCancelListener implements DialogInterface.OnClickListener {
    final ExternalQRCodeActivity activity;

    public RetryCancelListener(ExternalQRCodeActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
