/*
 * Drives the contextual action bar for multi-selection on the home list. Creation inflates the
 * mode's menu, stores its delete item on the activity in a disabled state and shows the activity's
 * spinner view as the custom view. Destruction clears the stored mode, turns off selection mode on
 * the adapter and restores the header and action bar.
 */
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class SelectionActionModeCallback implements ActionMode.Callback {
   final MainHomeActivity activity;


   public SelectionActionModeCallback(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
      switch (item.getItemId()) {
         case 2131494135:
            // There is no break, so this case falls into default; every item click returns true,
            // marking it handled.
            MainHomeActivity.callShowDeleteConfirm(this.activity);
         default:
            return true;
      }
   }

   public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
      MenuInflater inflater = mode.getMenuInflater();
      inflater.inflate(2131427331, menu);
      MainHomeActivity.setPendingMenuItem(this.activity, menu.findItem(2131494135));
      // The delete item starts out disabled each time the mode is created.
      MainHomeActivity.getPendingMenuItem(this.activity).setEnabled(false);
      mode.setCustomView(MainHomeActivity.getCabSpinnerView(this.activity));
      return true;
   }

   public void onDestroyActionMode(final ActionMode mode) {
      // The stored mode is cleared first, then selection mode is turned off and all selections
      // dropped before the list redraws.
      MainHomeActivity.setActionMode(this.activity, (ActionMode)null);
      MainHomeActivity.getHomeAdapter(this.activity).setSelectionMode(false);
      MainHomeActivity.getHomeAdapter(this.activity).selectAll(false);
      MainHomeActivity.getHomeAdapter(this.activity).notifyDataSetChanged();
      // Without any card type the header is neither refreshed nor re-enabled for touch.
      if (this.activity.hasAnyCardType()) {
         MainHomeActivity.getHeaderHelper(this.activity).refresh();
         MainHomeActivity.getHeaderHelper(this.activity).setTouchEnabled(true);
      }

      if (StampEngine.isStampAvailable()) {
         MainHomeActivity.callUpdateActionBar(this.activity);
      }

   }

   public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
      // Returning false tells the framework the menu was not changed on prepare.
      return false;
   }
}
