/*
 * Dialog click listener that dismisses the dialog it is attached to on any button, whatever the
 * value of which; it holds the home activity passed at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class CancelDialogListener2 implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;


   public CancelDialogListener2(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onClick(final DialogInterface dialog, final int which) {
      dialog.dismiss();
   }
}
