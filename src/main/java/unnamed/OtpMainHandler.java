package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalOtpCaptchaActivity;

/** Moves the code screen's progress bar. */
public class OtpMainHandler extends Handler {
    final ExternalOtpCaptchaActivity activity;

    public OtpMainHandler(ExternalOtpCaptchaActivity activity) {
        this.activity = activity;
    }

    /** msg.what is the download progress; dropped while no progress dialog is up. */
    @Override
    public void handleMessage(Message msg) {
        if (ExternalOtpCaptchaActivity.getProgressDialog(activity) != null) {
            ExternalOtpCaptchaActivity.getProgressDialog(activity).setProgress(msg.what);
        }
    }
}
