/*
 * Handler that clears the activity's paused flag through MainHomeActivity.setPaused for any
 * message, ignoring what, arg and obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class DelayedHideHandler extends Handler {
   final MainHomeActivity activity;


   public DelayedHideHandler(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void handleMessage(final Message msg) {
      MainHomeActivity.setPaused(this.activity, false);
   }
}
