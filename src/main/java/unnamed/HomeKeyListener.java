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
    * Action 0 drives navigation; action 1 consumes only 21 and 22; any other action is always
    * consumed.
    */
   public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
      boolean handled = false;
      if (event.getAction() == 0) {
         // The overlay is dismissed for every action-0 key, before the switch reads the position.
         this.activity.dismissOverlay();
         int pos = MainHomeActivity.getHomeListView(this.activity).getSelectedItemPosition();
         switch (keyCode) {
            case 4:
            case 111:
               this.activity.onBackPressed();
               handled = true;
               break;
            case 19:
               // At position 1 focus moves to the header root, but only if some card type exists.
               if (pos == 1) {
                  if (this.activity.hasAnyCardType()) {
                     MainHomeActivity.getHomeListView(this.activity).setSelected(false);
                     MainHomeActivity.getHomeListView(this.activity).getChildAt(1).setSelected(false);
                     MainHomeActivity.getHeaderHelper(this.activity).getRootView().requestFocus();
                     MainHomeActivity.getHeaderHelper(this.activity).getRootView().setSelected(true);
                  }
               } else {
                  HomeItemListView listView = MainHomeActivity.getHomeListView(this.activity);
                  listView.setSelection(pos - 1);
               }
               break;
            case 20:
               // Moves down only while pos is below the visible child count minus one.
               if (pos < MainHomeActivity.getHomeListView(this.activity).getChildCount() - 1) {
                  HomeItemListView listView = MainHomeActivity.getHomeListView(this.activity);
                  listView.setSelection(pos + 1);
               }
               break;
            case 21:
            // 21 and 22 are always consumed, on both actions.
            case 22:
               handled = true;
               break;
            case 82:
               this.activity.openOptionsMenu();
               handled = true;
         }
      } else {
         if (event.getAction() == 1) {
            switch (keyCode) {
               case 21:
               case 22:
                  handled = true;
            }
         } else {
            handled = true;
         }
      }

      return handled;
   }
}
