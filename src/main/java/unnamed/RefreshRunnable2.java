/*
 * Runnable that sets the activity's mode to 0 when run, the same effect as message 1002 on the
 * mode-reset handler.
 */
package unnamed;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class RefreshRunnable2 implements Runnable {
   final MainHomeActivity activity;

   public RefreshRunnable2(MainHomeActivity activity) {
      this.activity = activity;
   }

   public void run() {
      MainHomeActivity.setMode(this.activity, 0);
   }
}
