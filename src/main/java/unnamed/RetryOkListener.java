package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalQRCodeActivity;

/** Retry of the retry-get-ticket dialog: back to scanning. */
public class RetryOkListener implements DialogInterface.OnClickListener {
    final ExternalQRCodeActivity activity;

    public RetryOkListener(ExternalQRCodeActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ExternalQRCodeActivity.requestCameraPreview(activity);
    }
}
