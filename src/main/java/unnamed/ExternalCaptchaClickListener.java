/*
 * Closes the add-card dialog and opens the external OTP/captcha screen in captcha mode, waiting
 * for its result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalOtpCaptchaActivity;

public class ExternalCaptchaClickListener implements View.OnClickListener {
   final MainHomeActivity activity;

   public ExternalCaptchaClickListener(MainHomeActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      MainHomeActivity.getAddCardDialog(this.activity).dismiss();
      Intent intent = new Intent(MainHomeActivity.getContext(this.activity), ExternalOtpCaptchaActivity.class);
      // The false value selects captcha mode; the OTP listener sends the same extra set to true.
      intent.putExtra("isOTP", false);
      // Request code 1000 is shared by all three external add-card listeners, so the result
      // arrives through the same code whichever one started it.
      this.activity.startActivityForResult(intent, 1000);
   }
}
