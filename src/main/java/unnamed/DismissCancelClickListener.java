/*
 * Dialog click listener that dismisses its dialog for any button value and otherwise does nothing;
 * it holds the home activity given at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class DismissCancelClickListener implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;


   public DismissCancelClickListener(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onClick(final DialogInterface dialog, final int which) {
      dialog.dismiss();
   }
}
