/*
 * Records the user's acceptance when the dialog's positive button is pressed: the service-info
 * flag is stored as true and the push-registration agreement is sent as true, then the same notice
 * and marketing-popup steps as the cancel and decline listeners follow.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class ConfirmOkClickListener implements DialogInterface.OnClickListener {
   final MainHomeActivity activity;
   final boolean promptOnConfirm;

   public ConfirmOkClickListener(MainHomeActivity activity, boolean promptOnConfirm) {
      this.activity = activity;
      this.promptOnConfirm = promptOnConfirm;
   }

   public void onClick(DialogInterface dialog, int which) {
      // The dialog is closed before the preference and push calls, so they run with the dialog
      // already gone.
      dialog.dismiss();
      WalletProperties.getInstance().setServiceInfo(this.activity.getApplicationContext(), true);
      PushRegistration.sendUserAgreement(true);
      // The notice is shown only if the constructor flag is true and the marketing-popup check is
      // false; the setter after this block always runs, shown or not.
      if(this.promptOnConfirm && !WalletProperties.getInstance().isShowSppMarketingPopup(MainHomeActivity.getContext(this.activity))) {
         MainHomeActivity.showNotice(this.activity);
      }

      WalletProperties.getInstance().setShowSppMarketingPopup(MainHomeActivity.getContext(this.activity));
   }
}
