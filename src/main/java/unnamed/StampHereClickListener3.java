/*
 * Starts StampHereActivity on click. CLEAR_TOP with SINGLE_TOP means an instance already in the
 * task has the activities above it closed and receives the intent through onNewIntent instead of a
 * new one being created.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.nortadex.echossSdkViewLib.StampHereActivity;

public class StampHereClickListener3 implements View.OnClickListener {
   final MainHomeActivity activity;


   public StampHereClickListener3(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onClick(final View v) {
      Intent intent = new Intent(this.activity, StampHereActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      this.activity.startActivity(intent);
   }
}
