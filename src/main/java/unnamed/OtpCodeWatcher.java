package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.sec.android.wallet.v25.common.customview.CustomFontTextView;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalOtpCaptchaActivity;

/** Mirrors the hidden code field into the six digit boxes. */
public class OtpCodeWatcher implements TextWatcher {
    final ExternalOtpCaptchaActivity activity;

    public OtpCodeWatcher(ExternalOtpCaptchaActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** Shows each typed digit in its box and enables confirm once all are typed. */
    public void afterTextChanged(Editable s) {
        CustomFontTextView[] digits = ExternalOtpCaptchaActivity.getDigitViews(activity);
        String code = s.toString();
        for (int i = 0; i < digits.length; i++) {
            if (digits[i] != null) {
                digits[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            }
        }
        boolean complete = code.length() >= ExternalOtpCaptchaActivity.getMaxCodeLength(activity);
        if (ExternalOtpCaptchaActivity.getConfirmButton(activity) != null) {
            ExternalOtpCaptchaActivity.getConfirmButton(activity).setEnabled(complete);
            ExternalOtpCaptchaActivity.getConfirmButton(activity).setClickable(complete);
        }
    }
}
