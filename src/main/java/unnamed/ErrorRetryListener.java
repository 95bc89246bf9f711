package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalOtpCaptchaActivity;

/** Retry of the invalid-ticket dialog: the typed code is cleared for a new one. */
public class ErrorRetryListener implements DialogInterface.OnClickListener {
    final ExternalOtpCaptchaActivity activity;

    public ErrorRetryListener(ExternalOtpCaptchaActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ExternalOtpCaptchaActivity.requestResetCodeInput(activity);
    }
}
