package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalQRCodeActivity;

/** Cancel of the download-error dialog: the caller is told the download failed (400). */
public class ErrorCancelListener implements DialogInterface.OnClickListener {
    final ExternalQRCodeActivity activity;

    public ErrorCancelListener(ExternalQRCodeActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ExternalQRCodeActivity.requestResultBroadcast(activity, 400);
        activity.finish();
    }
}
