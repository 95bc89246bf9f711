/*
 * Parses the tickets reply into a map with Gson and, on result code "0", passes it to
 * processMembershipResult, which carries the load chain on to payment methods.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

class TicketsResponseHandler extends Handler {
   final MultiPaymentManager manager;
   
   TicketsResponseHandler(MultiPaymentManager aManager) {
      this.manager = aManager;
   }
   
   @Override
   public void handleMessage(Message message) {
      HashMap<String, Object> result = null;
      int what = message.what;
      ApiResult apiResult = (ApiResult) message.obj;
      switch (what) {
         case 17:
            // A null ApiResult under code 17 ends here with no further message.
            if (apiResult == null) {
               break;
            }
            if (apiResult.getPayload() instanceof JSONObject) {
               JSONObject payload = (JSONObject) apiResult.getPayload();
               TicketsTypeToken typeToken = new TicketsTypeToken(this);
               result = (HashMap<String, Object>) new Gson().fromJson(payload.toString(), typeToken.getType());
            }
            if (result != null) {
               String resultCode = (String) result.get("resultCode");
               if ("0".equals(resultCode)) {
                  manager.processMembershipResult(result);
               } else {
                  // Any other result code only shows a toast; the chain stops and the listener
                  // gets no list update.
                  ToastHelper.showToast(manager.context, resultCode, Toast.LENGTH_LONG);
               }
            }
            break;
         default:
            // Other message codes still post 3, so the listener receives the lists held now.
            manager.mainHandler.sendEmptyMessage(3);
            break;
      }
   }
}
