/*
 * Button listener whose only action is to dismiss the owning dialog, regardless of which button
 * was pressed; it retains the home activity from its constructor.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class DismissDialogListener6 implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;


   public DismissDialogListener6(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onClick(final DialogInterface dialog, final int which) {
      dialog.dismiss();
   }
}
