/*
 * Handles the dialog's decline button the same way the cancel listener handles a cancel: the
 * service-info flag and push-registration agreement are set to false, and an optional notice may
 * follow before the marketing-popup setter is called.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class DeclineClickListener implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;
   final boolean promptOnDecline;

   public DeclineClickListener(MainHomeActivity activity, boolean promptOnDecline) {
      this.activity = activity;
      this.promptOnDecline = promptOnDecline;
   }

   public void onClick(DialogInterface dialog, int which) {
      // Unlike a cancel, a button click does not close the dialog on its own, so it is dismissed
      // explicitly here.
      dialog.dismiss();
      WalletProperties.getInstance().setServiceInfo(this.activity.getApplicationContext(), false);
      PushRegistration.sendUserAgreement(false);
      // Both conditions are needed for the notice; the marketing-popup setter below is called in
      // every case.
      if(this.promptOnDecline && !WalletProperties.getInstance().isShowSppMarketingPopup(MainHomeActivity.getContext(this.activity))) {
         MainHomeActivity.showNotice(this.activity);
      }

      WalletProperties.getInstance().setShowSppMarketingPopup(MainHomeActivity.getContext(this.activity));
   }
}
