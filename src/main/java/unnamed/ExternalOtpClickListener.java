/*
 * Closes the add-card dialog and opens the external OTP/captcha screen in OTP mode, waiting for
 * its result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalOtpCaptchaActivity;

public class ExternalOtpClickListener implements View.OnClickListener {
   final MainHomeActivity activity;

   public ExternalOtpClickListener(MainHomeActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      MainHomeActivity.getAddCardDialog(this.activity).dismiss();
      Intent intent = new Intent(MainHomeActivity.getContext(this.activity), ExternalOtpCaptchaActivity.class);
      // The true value selects OTP mode; the captcha listener opens the same activity with false.
      intent.putExtra("isOTP", true);
      // Uses request code 1000, the same code as the captcha and QR listeners.
      this.activity.startActivityForResult(intent, 1000);
   }
}
