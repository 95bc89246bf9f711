/*
 * Keeps the card-selection spinner and action button in step with the card adapter's checked
 * positions. After each change it sets the spinner's index to the number of selected cards. It
 * shows only deselect-all when every card is selected, both select-all and deselect-all when only
 * some are, and select-all when none are. The action button is enabled only while at least one
 * card is selected.
 */
package unnamed;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import java.util.Collection;

public class SelectionChangeListener2 implements SelectionListener {
   final MainHomeActivity activity;

   public SelectionChangeListener2(MainHomeActivity activity) {
      this.activity = activity;
   }

   public void onSelectionChanged(int position, boolean checked) {
      boolean hasSelection = true;
      // The position and checked arguments are not used; the whole selection is re-read from the
      // adapter each time.
      Collection<Integer> checkedPositions = MainHomeActivity.getCardAdapter(this.activity).getSelectedValues();
      if(checkedPositions != null && checkedPositions.size() > 0) {
         // The spinner index is set to the number of selected cards. For example, 3 selected cards
         // give index 3.
         MainHomeActivity.getSpinnerAdapter(this.activity).setSelectedIndex(checkedPositions.size());
         // If 5 of 5 cards are selected, only the deselect-all items are shown. If 3 of 5 are
         // selected, a two-entry list is built from the first select-all and first deselect-all
         // item.
         if(checkedPositions.size() == MainHomeActivity.getCardAdapter(this.activity).getCount()) {
            MainHomeActivity.getSpinnerAdapter(this.activity).setItems(MainHomeActivity.getDeselectAllItems(this.activity));
         } else {
            String[] items = new String[]{MainHomeActivity.getSelectAllItems(this.activity)[0].toString(), MainHomeActivity.getDeselectAllItems(this.activity)[0].toString()};
            MainHomeActivity.getSpinnerAdapter(this.activity).setItems(items);
         }
      } else {
         // A null or empty selection resets the index to 0 and offers only select-all.
         MainHomeActivity.getSpinnerAdapter(this.activity).setSelectedIndex(0);
         MainHomeActivity.getSpinnerAdapter(this.activity).setItems(MainHomeActivity.getSelectAllItems(this.activity));
      }

      // The adapter is told of the change only after both the index and the items are set.
      MainHomeActivity.getSpinnerAdapter(this.activity).notifyDataSetChanged();
      // The action button may not exist, so it is checked for null first.
      if(MainHomeActivity.getActionButton(this.activity) != null) {
         boolean enabled;
         if(checkedPositions != null && checkedPositions.size() > 0) {
            enabled = hasSelection;
         } else {
            enabled = false;
         }

         MainHomeActivity.getActionButton(this.activity).setEnabled(enabled);
      }

   }
}
