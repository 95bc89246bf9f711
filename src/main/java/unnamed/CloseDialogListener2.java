/*
 * Dialog click listener that simply closes its dialog on any button press, ignoring which; the
 * home activity given at construction is only stored.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class CloseDialogListener2 implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;


   public CloseDialogListener2(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onClick(final DialogInterface dialog, final int which) {
      dialog.dismiss();
   }
}
