/*
 * Handler that turns off the payment panel's loading indicator for any message it receives, when
 * the panel exists.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class HomeStatusHandler extends Handler {
   final MainHomeActivity activity;

   public HomeStatusHandler(MainHomeActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message message) {
      // Every message has the same effect; message.what is not read.
      if(MainHomeActivity.getPaymentPanel(this.activity) != null) {
         MainHomeActivity.getPaymentPanel(this.activity).setLoading(false);
      }

   }
}
