/*
 * Passes the chosen sort option from a dialog to the activity, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class SortDialogClickListener2 implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;

   public SortDialogClickListener2(MainHomeActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      // The option index goes to the activity unchanged, before the dialog is dismissed.
      this.activity.onSortSelected(which);
      dialog.dismiss();
   }
}
