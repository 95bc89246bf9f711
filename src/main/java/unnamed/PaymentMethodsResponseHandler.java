/*
 * Turns the payment-methods reply into a string-keyed map with Gson and, on result code "0", has
 * the manager parse it, then posts code 3 so the listener gets both lists.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

class PaymentMethodsResponseHandler extends Handler {
   final MultiPaymentManager manager;
   
   PaymentMethodsResponseHandler(MultiPaymentManager aManager) {
      this.manager = aManager;
   }
   
   @Override
   public void handleMessage(Message message) {
      HashMap<String, Object> result = null;
      int what = message.what;
      ApiResult apiResult = (ApiResult) message.obj;
      switch (what) {
         case 17:
            if (apiResult == null) {
               break;
            }
            if (apiResult.getPayload() instanceof JSONObject) {
               JSONObject payload = (JSONObject) apiResult.getPayload();
               PaymentMethodsTypeToken typeToken = new PaymentMethodsTypeToken(this);
               result = (HashMap<String, Object>) new Gson().fromJson(payload.toString(), typeToken.getType());
            }
            if (result != null) {
               String resultCode = (String) result.get("resultCode");
               if ("0".equals(resultCode)) {
                  manager.parsePaymentMethods(result);
                  manager.mainHandler.sendEmptyMessage(3);
               } else {
                  // Any other result code is shown as a toast and no code 3 follows, so the
                  // listener is not updated.
                  ToastHelper.showToast(manager.context, resultCode, Toast.LENGTH_LONG);
               }
               // Cleared only after parsePaymentMethods has copied the needed values into
               // TicketInfo entries.
               result.clear();
            }
            break;
         default:
            // Message codes other than 17 still post 3, so the listener receives the lists held
            // now.
            manager.mainHandler.sendEmptyMessage(3);
            break;
      }
   }
}
