/*
 * Reacts to stamp-service changes by notifying the drawer menu when it exists, updating the action
 * bar and passing both new values unchanged to callApplyStampFilter.
 */
package unnamed;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class StampChangeListener implements ToggleCallback {
   final MainHomeActivity activity;


   public StampChangeListener(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onStampCountChanged(final int newIntValue, final boolean newBooleanValue) {
      // Only the drawer call is null-guarded; the other two steps always run.
      if (MainHomeActivity.getDrawerMenu(this.activity) != null) {
         MainHomeActivity.getDrawerMenu(this.activity).onStampServiceChanged();
      }

      MainHomeActivity.callUpdateActionBar(this.activity);
      MainHomeActivity.callApplyStampFilter(this.activity, newIntValue, newBooleanValue);
   }
}
