/*
 * Closes the add-card dialog and opens the external QR-code screen, waiting for its result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalQRCodeActivity;

public class ExternalQrClickListener implements View.OnClickListener {
   final MainHomeActivity activity;

   public ExternalQrClickListener(MainHomeActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      // The dialog is dismissed first so it does not stay open behind the activity being started.
      MainHomeActivity.getAddCardDialog(this.activity).dismiss();
      Intent intent = new Intent(MainHomeActivity.getContext(this.activity), ExternalQRCodeActivity.class);
      // No extras are added, and request code 1000 matches the other external add-card listeners.
      this.activity.startActivityForResult(intent, 1000);
   }
}
