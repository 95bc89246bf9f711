package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

/**
 * Dismisses the dialog on a click from any of its buttons and does nothing else; the home activity
 * supplied to the constructor is kept in a field.
 */
public class OkDismissClickListener implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;


   public OkDismissClickListener(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onClick(final DialogInterface dialog, final int which) {
      dialog.dismiss();
   }
}
