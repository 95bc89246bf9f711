/*
 * Maps back, escape, menu and D-pad keys on the home list onto list selection and activity
 * actions. On key down it dismisses any overlay, reads the list's selected position and steps
 * selection up or down, moving focus to the header when going up from position 1 while any card
 * type exists. The returned flag tells the view whether the key was consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.sec.android.wallet.v25.main.view.HomeItemListView;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class HomeKeyListener implements View.OnKeyListener {
   final MainHomeActivity activity;


   public HomeKeyListener(final MainHomeActivity activity) {

      this.activity = activity;

   }

   /**
    * ACTION_DOWN drives navigation; ACTION_UP consumes only DPAD_LEFT and DPAD_RIGHT; any other
    * action is always consumed.
    */
   public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
      // Starts false, so DPAD_UP, DPAD_DOWN and unlisted keys on key down return false and still
      // reach the view's default handling.
      boolean handled = false;
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
         // The overlay is dismissed for every ACTION_DOWN key, before the switch reads the position.
         this.activity.dismissOverlay();
         int pos = MainHomeActivity.getHomeListView(this.activity).getSelectedItemPosition();
         switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
               this.activity.onBackPressed();
               handled = true;
               break;
            case KeyEvent.KEYCODE_DPAD_UP:
               // Position 1 is the top stop: with cards present, the list and its child at index 1
               // are deselected and focus and selection move to the header root view; without
               // cards nothing moves.
               if (pos == 1) {
                  if (this.activity.hasAnyCardType()) {
                     MainHomeActivity.getHomeListView(this.activity).setSelected(false);
                     MainHomeActivity.getHomeListView(this.activity).getChildAt(1).setSelected(false);
                     MainHomeActivity.getHeaderHelper(this.activity).getRootView().requestFocus();
                     MainHomeActivity.getHeaderHelper(this.activity).getRootView().setSelected(true);
                  }
               } else {
                  HomeItemListView listView = MainHomeActivity.getHomeListView(this.activity);
                  // Other positions step back by one; for example a selected position of 3 selects
                  // 2.
                  listView.setSelection(pos - 1);
               }
               break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
               // The bound is the number of attached child views, not the adapter size; with 5
               // children, position 3 moves to 4 while 4 stays put.
               if (pos < MainHomeActivity.getHomeListView(this.activity).getChildCount() - 1) {
                  HomeItemListView listView = MainHomeActivity.getHomeListView(this.activity);
                  listView.setSelection(pos + 1);
               }
               break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            // DPAD_LEFT and DPAD_RIGHT are always consumed, on both actions.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
               handled = true;
               break;
            // MENU opens the options menu and is consumed; any other key on key down is passed on.
            case KeyEvent.KEYCODE_MENU:
               this.activity.openOptionsMenu();
               handled = true;
         }
      } else {
         if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
               case KeyEvent.KEYCODE_DPAD_LEFT:
               case KeyEvent.KEYCODE_DPAD_RIGHT:
                  handled = true;
            }
         } else {
            handled = true;
         }
      }

      return handled;
   }
}
