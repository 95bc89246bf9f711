package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalOtpCaptchaActivity;

/** The keyboard's done key on the code field submits a complete code. */
public class OtpEditorActionListener implements TextView.OnEditorActionListener {
    final ExternalOtpCaptchaActivity activity;

    public OtpEditorActionListener(ExternalOtpCaptchaActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // "Done" on a complete code does what the confirm button does.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (ExternalOtpCaptchaActivity.getConfirmButton(activity) != null
                    && ExternalOtpCaptchaActivity.getConfirmButton(activity).isEnabled()) {
                activity.onClick(ExternalOtpCaptchaActivity.getConfirmButton(activity));
            }
            return true;
        }
        return false;
    }
}
