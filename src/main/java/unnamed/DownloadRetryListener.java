package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalOtpCaptchaActivity;

/** Retry of the download-failed dialog: the same code is sent again. */
public class DownloadRetryListener implements DialogInterface.OnClickListener {
    final ExternalOtpCaptchaActivity activity;

    public DownloadRetryListener(ExternalOtpCaptchaActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ExternalOtpCaptchaActivity.requestRetryDownload(activity);
    }
}
