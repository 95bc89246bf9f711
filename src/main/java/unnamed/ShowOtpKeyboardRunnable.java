package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalOtpCaptchaActivity;

/** Shows the soft keyboard for the code field once the screen is up. */
public class ShowOtpKeyboardRunnable implements Runnable {
    final ExternalOtpCaptchaActivity activity;

    public ShowOtpKeyboardRunnable(ExternalOtpCaptchaActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (ExternalOtpCaptchaActivity.getInputMethodManager(activity) != null
                && ExternalOtpCaptchaActivity.getCodeInput(activity) != null) {
            ExternalOtpCaptchaActivity.getInputMethodManager(activity)
                    .showSoftInput(ExternalOtpCaptchaActivity.getCodeInput(activity), InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
