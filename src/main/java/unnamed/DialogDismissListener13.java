/*
 * Dismiss listener that, whenever the dialog closes by any means, asks the activity to reload its
 * ESE cards through MainHomeActivity.callLoadEseCards.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class DialogDismissListener13 implements DialogInterface.OnDismissListener {
   final MainHomeActivity activity;


   public DialogDismissListener13(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onDismiss(final DialogInterface dialog) {
      MainHomeActivity.callLoadEseCards(this.activity);
   }
}
