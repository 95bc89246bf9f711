package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalQRCodeActivity;

/** Retry of the download-error dialog: back to scanning. */
public class ErrorOkListener implements DialogInterface.OnClickListener {
    final ExternalQRCodeActivity activity;

    public ErrorOkListener(ExternalQRCodeActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ExternalQRCodeActivity.requestCameraPreview(activity);
    }
}
