/*
 * When a dialog button is clicked, closes the dialog and posts an empty message with code 1 to the
 * activity's refresh handler.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class DismissClickListener7 implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;

   public DismissClickListener7(MainHomeActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // Without this null check, a click before the activity's refresh handler exists would throw
      // a NullPointerException.
      if(MainHomeActivity.getRefreshHandler(this.activity) != null) {
         MainHomeActivity.getRefreshHandler(this.activity).sendEmptyMessage(1);
      }

   }
}
