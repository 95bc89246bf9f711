/*
 * Processes the ID-bindings API reply. On what 17 it checks resultCode through a Gson map, walks
 * the IDBindings array and hands every partnerKey found to SecureKeyStore.setPendingKey, then
 * picks the next CLO step from the cached token. An empty cached value 2 leads to
 * callCheckCloEdit, otherwise callCheckCloDelete runs; CardTokenHandler writes that value and
 * DeleteTokenHandler empties it. Other what values only log an HTTP error, and every message is
 * dropped once the activity is finishing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdBindingsHandler extends Handler {
   final MainHomeActivity activity;


   public IdBindingsHandler(final MainHomeActivity activity) {

      this.activity = activity;

   }

   public void handleMessage(final Message msg) {
      if (!this.activity.isFinishing()) {
         switch (msg.what) {
            case 17:
               try {
                  JSONObject payload = (JSONObject)((ApiResult)msg.obj).getPayload();
                  Gson gson = new Gson();
                  Type type = (new ResultMapTypeToken4(this)).getType();
                  // Only resultCode is read from this map; the IDBindings array is taken from the
                  // original JSONObject, so the payload is parsed twice.
                  HashMap resultMap = (HashMap)gson.fromJson(payload.toString(), type);
                  // Gson yields a String only for a JSON string, so a numeric 0 arrives as a
                  // Double and fails equals("0").
                  if (resultMap.get("resultCode") != null && resultMap.get("resultCode").equals("0")) {
                     // org.json getJSONArray throws JSONException when IDBindings is missing or
                     // not an array, and the catch then logs and returns.
                     JSONArray idBindings = payload.getJSONArray("IDBindings");
                     if (idBindings != null) {
                        LogUtil2.debug(MainHomeActivity.class.getSimpleName(), "idBindingsObject count : " + idBindings.length());
                        Type listType = (new IdBindingListTypeToken(this)).getType();
                        Collection<Map<String, Object>> idBindingsArray = (Collection)gson.fromJson(idBindings.toString(), listType);
                        Iterator iterator = idBindingsArray.iterator();

                        while(iterator.hasNext()) {
                           HashMap<String, Object> idBindingsMap = (HashMap)iterator.next();
                           // setPendingKey is called once for each entry with a partnerKey, in
                           // array order; entries without one are skipped.
                           if (idBindingsMap.get("partnerKey") != null) {
                              LogUtil2.debug(MainHomeActivity.class.getSimpleName(), "partnerKey received");
                              SecureKeyStore.getInstance(MainHomeActivity.getActivityContext(this.activity)).setPendingKey(idBindingsMap.get("partnerKey").toString());
                           }
                        }
                     }

                     // This choice runs even when no entry carried a partnerKey.
                     if (TextUtils.isEmpty(SecureKeyStore.getInstance(MainHomeActivity.getActivityContext(this.activity)).getCachedValue2())) {
                        MainHomeActivity.callCheckCloEdit(this.activity);
                     } else {
                        MainHomeActivity.callCheckCloDelete(this.activity);
                     }
                     break;
                  } else {
                     LogUtil2.debug(MainHomeActivity.class.getSimpleName(), "resultCode is null or not 0");
                  }
                  break;
               } catch (Exception e) {
                  LogUtil2.debug(MainHomeActivity.class.getSimpleName(), e.getMessage());
                  e.printStackTrace();
                  // Returning skips the default branch, so a parse failure is not also logged as
                  // an HTTP error.
                  return;
               }
            default:
               LogUtil2.debug(MainHomeActivity.class.getSimpleName(), "mSharedKeyHandler : HTTP_ERROR");
         }
      }

   }
}
