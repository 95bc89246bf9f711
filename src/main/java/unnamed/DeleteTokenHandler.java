/*
 * Reacts to the token-deletion reply. On what 17 it toasts, clears the cached CLO token to an
 * empty string, posts what 1 to the main handler, turns off the new-offer flags and updates drawer
 * items; other what values log and toast an error. Nothing happens once the activity is finishing
 * or when the message or its obj is null.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class DeleteTokenHandler extends Handler {
   final MainHomeActivity activity;


   public DeleteTokenHandler(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void handleMessage(final Message msg) {
      if (!this.activity.isFinishing()) {
         if (msg != null) {
            if (msg.obj != null) {
               switch (msg.what) {
                  case 17:
                     ToastHelper.showToast(this.activity.getApplicationContext(), R.string.delete_token_handler_toast_0394, Toast.LENGTH_SHORT);
                     // The empty string left here makes TextUtils.isEmpty true in
                     // IdBindingsHandler, which then chooses callCheckCloEdit over
                     // callCheckCloDelete.
                     SecureKeyStore.getInstance(this.activity.getApplicationContext()).setCachedValue2(this.activity.getApplicationContext(), "");
                     if (MainHomeActivity.getMainHandler(this.activity) != null) {
                        MainHomeActivity.getMainHandler(this.activity).sendEmptyMessage(1);
                     }

                     WalletProperties.getInstance().setCloNewStatus(MainHomeActivity.getActivityContext(this.activity), false);
                     // Both the stored status and this static flag are cleared before
                     // updateItemEnabled runs.
                     WalletQuickMenu.newCardLinkedOffer = false;
                     MainHomeActivity.getDrawerMenu(this.activity).updateItemEnabled();
                     break;
                  default:
                     LogUtil2.debug(MainHomeActivity.class.getSimpleName(), "mDeleteTokenHandler : HTTP_ERROR");
                     ToastHelper.showToast(this.activity.getApplicationContext(), R.string.external_pnc_activity_toast_0086, Toast.LENGTH_SHORT);
               }
            }
         }
      }
   }
}
