/*
 * Sort-choice listener that applies the picked index only when it differs from the current one,
 * then reloads the list and posts what 1 to the main handler; the dialog is dismissed in both
 * cases.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class SortOptionClickListener3 implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;


   public SortOptionClickListener3(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void onClick(final DialogInterface dialog, final int which) {
      int lastSort = this.activity.getSortIndex();
      // For example, current 0 and picked 2 change the order; picking 0 again only dismisses.
      if (lastSort != which) {
         // The log prints the previous index, read before setSortOrder.
         LogUtil2.debug(MainHomeActivity.class.getSimpleName(), "sort by" + lastSort);
         this.activity.setSortOrder(which);
         this.activity.reloadList();
         if (MainHomeActivity.getMainHandler(this.activity) != null) {
            MainHomeActivity.getMainHandler(this.activity).sendEmptyMessage(1);
         }
      }

      dialog.dismiss();
   }
}
