/*
 * Handler that sets the activity's mode to 0 when it receives message 1002 and ignores every other
 * message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class RefreshHandler3 extends Handler {
   final MainHomeActivity activity;

   public RefreshHandler3(MainHomeActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message message) {
      // Every other message code is ignored.
      if(message.what == 1002) {
         MainHomeActivity.setMode(this.activity, 0);
      }

   }
}
