/*
 * Dialog click listener whose onClick does nothing; it only holds the home activity given at
 * construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class NoOpClickListener4 implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;


   public NoOpClickListener4(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onClick(final DialogInterface dialog, final int which) {
   }
}
