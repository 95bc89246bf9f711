/*
 * Handles a tap in the select-all popup: it closes the popup, then selects or deselects every card
 * depending on which entry's string tag was tapped.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class TagClickListener implements OnItemViewClickListener {
   final MainHomeActivity activity;

   public TagClickListener(MainHomeActivity activity) {
      this.activity = activity;
   }

   public void onItemViewClick(View view) {
      // The popup is closed before the tag is checked, so it closes even when the view has no
      // usable tag.
      MainHomeActivity.getSelectPopup(this.activity).dismiss();
      // Only a non-null view with a String tag goes on; anything else just closes the popup.
      if(view != null && view.getTag() != null && view.getTag() instanceof String) {
         // The tag is compared only with the first entry of each array. A string matching neither
         // entry changes no selection.
         if(((String)view.getTag()).equals(MainHomeActivity.getSelectAllItems(this.activity)[0])) {
            MainHomeActivity.getCardAdapter(this.activity).selectAll(true);
         } else if(((String)view.getTag()).equals(MainHomeActivity.getDeselectAllItems(this.activity)[0])) {
            MainHomeActivity.getCardAdapter(this.activity).selectAll(false);
         }
      }

   }
}
