/*
 * Passes the item chosen in a dialog list to the activity's menu handler, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class ItemDialogClickListener implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;

   public ItemDialogClickListener(MainHomeActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      // The index is passed on unchanged, unlike the home menu listener, which subtracts an
      // offset.
      this.activity.onMenuItemSelected(which);
      dialog.dismiss();
   }
}
