/*
 * Treats cancelling the dialog as a refusal: the stored service-info flag and the
 * push-registration agreement are both set to false, an optional notice may follow, and the
 * marketing-popup setter is then called.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class ConfirmCancelListener2 implements DialogInterface.OnCancelListener {
   final MainHomeActivity activity;
   final boolean promptOnCancel;

   public ConfirmCancelListener2(MainHomeActivity activity, boolean promptOnCancel) {
      this.activity = activity;
      this.promptOnCancel = promptOnCancel;
   }

   /**
    * Cancelling a dialog already dismisses it, so unlike the click listeners this one does not
    * call dismiss() itself.
    */
   public void onCancel(DialogInterface dialog) {
      WalletProperties.getInstance().setServiceInfo(this.activity.getApplicationContext(), false);
      PushRegistration.sendUserAgreement(false);
      // The notice appears only when the constructor flag is set and the marketing-popup check
      // returns false; the setter below runs whether or not it appeared.
      if(this.promptOnCancel && !WalletProperties.getInstance().isShowSppMarketingPopup(MainHomeActivity.getContext(this.activity))) {
         MainHomeActivity.showNotice(this.activity);
      }

      WalletProperties.getInstance().setShowSppMarketingPopup(MainHomeActivity.getContext(this.activity));
   }
}
