/*
 * Tracks a batch delete through handler messages: what 102 adds arg1 to the activity's running
 * total and, once it equals the deleted count, closes the progress UI and calls
 * callOnDeleteFinished; what 103 closes the progress UI without that call; other values are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class ViewRefreshHandler extends Handler {
   final MainHomeActivity activity;


   public ViewRefreshHandler(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void handleMessage(final Message msg) {
      switch (msg.what) {
         case 102:
            MainHomeActivity.addTotalDeleteCount(this.activity, msg.arg1);
            // If the total starts at 0 and the deleted count is 3, messages with arg1 2 then 1
            // bring it to 2 and then 3, and only the second finishes.
            if (MainHomeActivity.getDeletedCount(this.activity) == MainHomeActivity.getTotalDeleteCount(this.activity)) {
               MainHomeActivity.getProgressDialog(this.activity).dismiss();
               this.activity.hideProgress();
               MainHomeActivity.callOnDeleteFinished(this.activity);
            }
            break;
         case 103:
            // Closes the dialog and hides progress exactly as on completion, but
            // callOnDeleteFinished is not called.
            MainHomeActivity.getProgressDialog(this.activity).dismiss();
            this.activity.hideProgress();
      }

   }
}
