/*
 * Handles the reply to the device validation request: it hides the loading dialog of the activity
 * set through setActivity, then posts code 6 for result code "0" and 7 for any other, while other
 * message codes either post 7 or show an API error.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.HashMap;

import org.json.JSONObject;

class UpdateResponseHandler extends Handler {
   final MultiPaymentManager manager;
   /**
    * Replaced on each validateDevice call and kept between replies.
    */
   private Activity activity = null;
   
   UpdateResponseHandler(MultiPaymentManager aManager) {
      this.manager = aManager;
   }
   
   public void setActivity(Activity anActivity) {
      this.activity = anActivity;
   }

   @Override
   public void handleMessage(Message message) {
      HashMap<String, Object> result = null;
      int what = message.what;
      ApiResult apiResult = (ApiResult) message.obj;
      // Hidden before any branch, so every reply closes the dialog, even one that ends without a
      // message.
      if (activity instanceof BaseActivity) {
         ((BaseActivity) activity).hideLoadingDialog();
      }
      switch (what) {
         case 17:
            if (apiResult == null) {
               break;
            }
            if (apiResult.getPayload() instanceof JSONObject) {
               JSONObject payload = (JSONObject) apiResult.getPayload();
               UpdateTypeToken typeToken = new UpdateTypeToken(this);
               result = (HashMap<String, Object>) new Gson().fromJson(payload.toString(), typeToken.getType());
            }
            if (result != null) {
               String resultCode = (String) result.get("resultCode");
               if ("0".equals(resultCode)) {
                  manager.mainHandler.sendEmptyMessage(6);
               } else {
                  manager.mainHandler.sendEmptyMessage(7);
               }
               result.clear();
            }
            break;
         default:
            LogUtil2.logApiResponse(MultiPaymentManager.TAG, apiResult);
            // Tags "1" and "PMT1N1116" post 7 without an error dialog; any other tag shows the
            // error and posts nothing, so onUpdateComplete is not called.
            if (!"1".equals(apiResult.getTag())) {
                if (!"PMT1N1116".equals(apiResult.getTag())) {
                  if (activity instanceof BaseActivity) {
                     ((BaseActivity) activity).showApiError(apiResult, false);
                  }
                  break;
                }
            }
            manager.mainHandler.sendEmptyMessage(7);
            break;
      }
   }
}
