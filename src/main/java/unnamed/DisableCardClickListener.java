/*
 * Click listener that stores the use-location preference as true through WalletProperties and then
 * dismisses the dialog, whichever button fired it.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class DisableCardClickListener implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;


   public DisableCardClickListener(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onClick(final DialogInterface dialog, final int which) {
      WalletProperties.getInstance().setUseLocation(this.activity.getApplicationContext(), true);
      dialog.dismiss();
   }
}
