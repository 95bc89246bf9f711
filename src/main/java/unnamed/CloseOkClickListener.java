/*
 * Button listener that dismisses the dialog it is attached to whichever button fires it, and keeps
 * a reference to the home activity passed in.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class CloseOkClickListener implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;


   public CloseOkClickListener(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onClick(final DialogInterface dialog, final int which) {
      dialog.dismiss();
   }
}
