/*
 * Positive-button handler that records the ESE disclaimer as accepted, turns the card panel
 * placeholder on and refreshes the header, then picks at most one follow-up from the three values
 * captured at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class ConfirmActionClickListener implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;
   final boolean deleteAll;
   final boolean deleteStamps;
   final AppInfo card;


   public ConfirmActionClickListener(final MainHomeActivity activity, final boolean deleteAll, final boolean deleteStamps, final AppInfo card) {

      this.activity = activity;
      this.deleteAll = deleteAll;
      this.deleteStamps = deleteStamps;
      this.card = card;

   }

   /**
    * Marks the disclaimer accepted and turns the placeholder card on before choosing a follow-up.
    */
   public void onClick(final DialogInterface dialog, final int which) {
      WalletProperties.getInstance().setEseDisclaimer(MainHomeActivity.getActivityContext(this.activity), true);
      CardPanel.setShowPlaceholder(true);
      MainHomeActivity.getHeaderHelper(this.activity).refresh();
      // The checks are ordered and exclusive: deleteAll wins over deleteStamps, which wins over a
      // non-null card. For example deleteAll and deleteStamps both true run only
      // selectPaymentItem; all false with a null card run only the first three steps.
      if (this.deleteAll) {
         MainHomeActivity.getDrawerMenu(this.activity).selectPaymentItem();
      } else if (this.deleteStamps) {
         MainHomeActivity.getDrawerMenu(this.activity).openManage();
      } else if (this.card != null) {
         this.activity.loadCards();
      }

   }
}
