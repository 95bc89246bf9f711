/*
 * Handles the card-token API reply. For what 17 it turns the ApiResult JSON payload into a map
 * with Gson, caches the last four digits, card type and token in SecureKeyStore, then calls
 * callCheckCloDelete; any other what only logs an HTTP error. Messages that arrive once the
 * activity is finishing are dropped. The token written through setCachedValue2 is the value
 * IdBindingsHandler tests for emptiness and DeleteTokenHandler resets to an empty string.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class CardTokenHandler extends Handler {
   final MainHomeActivity activity;


   public CardTokenHandler(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void handleMessage(final Message msg) {
      if (!this.activity.isFinishing()) {
         switch (msg.what) {
            case 17:
               try {
                  JSONObject jobj = (JSONObject)((ApiResult)msg.obj).getPayload();
                  Gson gson = new Gson();
                  Type type = (new CardInfoTypeToken(this)).getType();
                  // Gson maps JSON strings to String and numbers to Double, so resultCode must
                  // arrive as the JSON string "0" to match below.
                  HashMap<String, Object> resultMap = (HashMap)gson.fromJson(jobj.toString(), type);
                  // A missing resultCode makes equals throw a NullPointerException, which the
                  // catch logs before returning.
                  if (resultMap.get("resultCode").equals("0")) {
                     String lastCC = resultMap.get("ccLast4") == null ? null : resultMap.get("ccLast4").toString();
                     String ccType = resultMap.get("ccType") == null ? null : resultMap.get("ccType").toString();
                     String cloToken = resultMap.get("cloToken") == null ? null : resultMap.get("cloToken").toString();
                     // Each of the three values is written only when present; a reply that lacks a
                     // field triggers no setter call for it.
                     if (lastCC != null) {
                        SecureKeyStore.getInstance(MainHomeActivity.getActivityContext(this.activity)).setCachedValue3(MainHomeActivity.getActivityContext(this.activity), lastCC);
                     }

                     if (ccType != null) {
                        SecureKeyStore.getInstance(MainHomeActivity.getActivityContext(this.activity)).setCachedValue4(MainHomeActivity.getActivityContext(this.activity), ccType);
                     }

                     if (cloToken != null) {
                        SecureKeyStore.getInstance(MainHomeActivity.getActivityContext(this.activity)).setCachedValue2(MainHomeActivity.getActivityContext(this.activity), cloToken);
                     }

                     // Reached only after a successful parse with resultCode "0"; the break after
                     // it keeps control out of the default branch.
                     MainHomeActivity.callCheckCloDelete(this.activity);
                     break;
                  } else {
                     LogUtil2.debug(MainHomeActivity.class.getSimpleName(), "resultCode is null or not 0");
                  }
                  break;
               } catch (Exception e) {
                  LogUtil2.debug(MainHomeActivity.class.getSimpleName(), e.getMessage());
                  e.printStackTrace();
                  // Returning here skips the default branch, so a parse failure is not also logged
                  // as an HTTP error.
                  return;
               }
            default:
               LogUtil2.debug(MainHomeActivity.class.getSimpleName(), "mTokenHandler : HTTP_ERROR");
         }
      }

   }
}
