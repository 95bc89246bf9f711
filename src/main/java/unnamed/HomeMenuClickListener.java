/*
 * Sends a choice from the home-screen menu dialog to the right destination, but only while the
 * payment view is shown. Item 1 opens payment registration, card management, or the PNC card
 * screen, depending on disclaimer, device region and carrier settings. Item 2 opens transfer
 * progress only while a transfer is running. Every other item goes to the activity's menu handler,
 * shifted by an offset that depends on whether the transfer entry is present.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.v25.main.engine.TransferProgressActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;
import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;

public class HomeMenuClickListener implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;

   public HomeMenuClickListener(MainHomeActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      // Outside the payment view the click does nothing, and the dialog is not dismissed here.
      if(this.activity.isPaymentView()) {
         byte offset;
         // The offset matches the fixed entries above the normal menu items. With a transfer in
         // progress, item 3 maps to menu item 1 (3 - 2); without one, item 2 maps to menu item 1
         // (2 - 1).
         if(MainHomeActivity.hasTransferInProgress(this.activity)) {
            offset = 2;
         } else {
            offset = 1;
         }

         if(which == 1) {
            // The manage intent is built first but started only in the middle branch below.
            Intent manageIntent = new Intent(MainHomeActivity.getContext(this.activity), ManageActivity.class);
            manageIntent.putExtra("INTENT_IS_DRAWER", true);
            // If the secure-element disclaimer has not been accepted and the menu is payment-only,
            // registration starts instead of management.
            if(!WalletProperties.getInstance().isEseDisclaimer(MainHomeActivity.getContext(this.activity)) && WalletQuickMenu.isPaymentOnly()) {
               this.activity.startPaymentRegistration(null, false, true);
               dialog.dismiss();
            } else if(!DeviceUtil.isChinaDevice(MainHomeActivity.getContext(this.activity)) || CarrierInfo.getInstance().isFunctionEnabled(MainHomeActivity.getContext(this.activity), "05")) {
               if(MainHomeActivity.isOnlinePaymentMode(this.activity)) {
                  manageIntent.putExtra("MANAGE_EXTRA_TYPE", CardType.ONLINEPAYMENT.toString());
               } else {
                  manageIntent.putExtra("MANAGE_EXTRA_TYPE", CardType.PAYMENT.toString());
               }

               // The management screen's card type follows the current online-payment mode.
               manageIntent.putExtra("BLOCK_CALL_API", true);
               this.activity.startActivity(manageIntent);
               dialog.dismiss();
            } else {
               Intent pncIntent = new Intent(MainHomeActivity.getContext(this.activity), PncCardActivity.class);
               pncIntent.putExtra("INTENT_IS_DRAWER", true);
               boolean fromMain;
               // This records whether the context returned by the activity is itself a
               // MainHomeActivity.
               if(MainHomeActivity.getContext(this.activity) instanceof MainHomeActivity) {
                  fromMain = true;
               } else {
                  fromMain = false;
               }

               pncIntent.putExtra("INTENT_FROM_MAIN", fromMain);
               pncIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               this.activity.startActivity(pncIntent);
               dialog.dismiss();
            }
         } else if(which == 2 && MainHomeActivity.hasTransferInProgress(this.activity)) {
            Intent transferIntent = new Intent(MainHomeActivity.getContext(this.activity), TransferProgressActivity.class);
            ((MainHomeActivity)MainHomeActivity.getContext(this.activity)).openActivity(transferIntent, false);
         } else {
            this.activity.onMenuItemSelected(which - offset);
         }

      }
   }
}
