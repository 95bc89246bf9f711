/*
 * Closes the dialog it listens on whenever any of its buttons is clicked, with no other effect;
 * the home activity passed in is only stored.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class DismissClickListener8 implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;


   public DismissClickListener8(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onClick(final DialogInterface dialog, final int which) {
      dialog.dismiss();
   }
}
