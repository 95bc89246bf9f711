/*
 * Handles the CLO deactivation reply. For what 17 it parses the ApiResult through CloManager and,
 * when the response code is exactly "success", asks CloManager to delete the token, passing the
 * activity's payment handler. Other what values log and toast an error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class DeActivationHandler2 extends Handler {
   final MainHomeActivity activity;


   public DeActivationHandler2(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void handleMessage(final Message msg) {
      if (!this.activity.isFinishing()) {
         // Messages with no obj are ignored entirely, so not even the error toast appears.
         if (msg != null) {
            if (msg.obj != null) {
               // obj must be an ApiResult for every what value, since this cast comes before the
               // switch.
               ApiResult response = (ApiResult)msg.obj;
               switch (msg.what) {
                  case 17:
                     CloResponse cloResponse = CloManager.getInstance().parseResponse(response);
                     if (cloResponse != null) {
                        String respCode = cloResponse.getResponseCode();
                        // A null cloResponse or any other code, including a different letter case,
                        // ends without a toast or further call.
                        if ("success".equals(respCode)) {
                           CloManager.getInstance().deleteToken(this.activity.getApplicationContext(), MainHomeActivity.getPaymentHandler(this.activity));
                        }
                     }
                     break;
                  default:
                     // Any what other than 17 shows error toast R.string.external_pnc_activity_toast_0086.
                     LogUtil2.debug(MainHomeActivity.class.getSimpleName(), "mDeActivationHandler : HTTP_ERROR");
                     ToastHelper.showToast(this.activity.getApplicationContext(), R.string.external_pnc_activity_toast_0086, Toast.LENGTH_SHORT);
               }
            }
         }
      }
   }
}
