package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalOtpCaptchaActivity;

/** Close of the invalid-ticket dialog: the caller is told the ticket was refused (400). */
public class ErrorCloseListener implements DialogInterface.OnClickListener {
    final ExternalOtpCaptchaActivity activity;
    final ApiResult result;

    public ErrorCloseListener(ExternalOtpCaptchaActivity activity, ApiResult result) {
        this.activity = activity;
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ExternalOtpCaptchaActivity.deliverResultBroadcast(activity, 400);
        activity.finish();
    }
}
