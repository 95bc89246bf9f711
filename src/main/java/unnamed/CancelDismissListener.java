/*
 * Cancel listener that, when a dialog is cancelled, dismisses the home activity's delete dialog
 * fetched through MainHomeActivity.getDeleteDialog rather than the dialog passed in.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class CancelDismissListener implements DialogInterface.OnCancelListener {
   final MainHomeActivity activity;


   public CancelDismissListener(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onCancel(final DialogInterface dialog) {
      MainHomeActivity.getDeleteDialog(this.activity).dismiss();
   }
}
