/*
 * Click listener that dismisses the dialog, reloads the activity's list, marks the hint as shown
 * in FlagHolder and then asks the activity to delete its selected cards.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class DelayedRefreshClickListener implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;


   public DelayedRefreshClickListener(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onClick(final DialogInterface dialog, final int which) {

      // The EmptyRunnable runs one second later on the looper of the thread handling the click;
      // its run body is empty.
      new Handler().postDelayed(new EmptyRunnable(this), 1000L);
      dialog.dismiss();
      this.activity.reloadList();

      FlagHolder.getInstance().setHintShown(true);
      this.activity.deleteSelectedCards();
   }
}
