/*
 * When the dialog is cancelled, posts an empty message with code 1 to the activity's refresh
 * handler, if that handler exists.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class DismissCancelListener implements DialogInterface.OnCancelListener {
   final MainHomeActivity activity;

   public DismissCancelListener(MainHomeActivity activity) {
      this.activity = activity;
   }

   public void onCancel(DialogInterface dialog) {
      // The handler is read twice, and the null check skips the message when the activity has no
      // handler at this point.
      if(MainHomeActivity.getRefreshHandler(this.activity) != null) {
         MainHomeActivity.getRefreshHandler(this.activity).sendEmptyMessage(1);
      }

   }
}
