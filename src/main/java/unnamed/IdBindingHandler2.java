/*
 * Processes the ID-binding reply on the handler's thread. For what 17 it parses the payload into a
 * map and requires resultCode "0". It then reads the IDBindings array as a collection of maps,
 * storing each entry's mappingId as cached value 1 and its partnerKey as the pending key. Finally
 * it asks the manager for a token with LoginState.tokenHandler. Failures are logged and end the
 * message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.WalletApplication;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class IdBindingHandler2 extends Handler {
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                try {
                    JSONObject idBindingObject = (JSONObject) ((ApiResult) msg.obj).getPayload();
                    // A null payload is logged and ends the message before any parsing.
                    if (idBindingObject != null) {
                        Gson gson = new Gson();
                        Type typeOfHashMap = new MapTypeToken3(this).getType();
                        HashMap resultMap = (HashMap) gson.fromJson(idBindingObject.toString(), typeOfHashMap);
                        LogUtil2.debug("CLO", "object received");
                        // A null or non-"0" resultCode stops here, before anything is written to
                        // the key store.
                        if (resultMap.get("resultCode") == null || !resultMap.get("resultCode").equals("0")) {
                            LogUtil2.debug("CLO", "resultCode is null or not 0" );
                            return;
                        }
                        // org.json's getJSONArray throws JSONException when IDBindings is absent
                        // or not an array, and the catch below logs it.
                        JSONArray idBindingsObject = idBindingObject.getJSONArray("IDBindings");
                        if (idBindingsObject != null) {
                            LogUtil2.debug("CLO", "idBindingsObject received");
                            Type typeOfMapList = new MapListTypeToken(this).getType();
                            // The array is parsed again from its JSON text with the list type
                            // token, so each element becomes a string-keyed map.
                            Collection<HashMap> itemList = gson.fromJson(idBindingsObject.toString(), typeOfMapList);
                            // Each entry calls the same setters, so with several bindings the
                            // store receives the last entry's values last. Entries lacking a key
                            // skip only that write.
                            for (HashMap itemMap : itemList) {
                                if (itemMap.get("mappingId") != null) {
                                    LogUtil2.debug("CLO", "mappingId : " + itemMap.get("mappingId").toString());
                                    SecureKeyStore.getInstance(LoginState.context)
                                            .setCachedValue1(LoginState.context, itemMap.get("mappingId").toString());
                                }
                                if (itemMap.get("partnerKey") != null) {
                                    LogUtil2.debug("CLO", "partnerKey received");
                                    SecureKeyStore.getInstance(LoginState.context)
                                            .setPendingKey(itemMap.get("partnerKey").toString());
                                }
                            }
                            // The token request runs once after the loop, even when no entry
                            // carried either key.
                            CloManager.getInstance().getToken(WalletApplication.getInstance(), LoginState.tokenHandler);
                        }
                    } else {
                        LogUtil2.debug("CLO", "object is null" );
                        return;
                    }
                } catch (Exception e) {
                    LogUtil2.debug("CLO", e.getMessage());
                    e.printStackTrace();
                    return;
                }
                return;
            // Every what other than 17 is only logged.
            default:
                LogUtil2.debug("CLO", "HTTP_RESULT_ERROR" );
                return;
        }
    }
}
