package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalOtpCaptchaActivity;

/** OK of the "cannot use this while paying" notice: the screen closes. */
public class PaymentBlockedOkListener implements DialogInterface.OnClickListener {
    final ExternalOtpCaptchaActivity activity;

    public PaymentBlockedOkListener(ExternalOtpCaptchaActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
