/*
 * Busy check that sets the activity's refresh-cursor flag to true as a side effect and then always
 * reports busy by returning true.
 */
package unnamed;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class ExitConfirmCallback implements ActionListener2 {
   final MainHomeActivity activity;


   public ExitConfirmCallback(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public boolean isBusy() {
      MainHomeActivity.setRefreshCursor(this.activity, true);
      return true;
   }
}
