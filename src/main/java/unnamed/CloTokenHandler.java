/*
 * Handles the token reply on the handler's thread. When the parsed map's resultCode is "0", the
 * ccLast4, ccType and cloToken values are written to the secure key store and the manager's
 * listener is notified. Otherwise, if a cloToken is already cached, a check-in is posted with
 * LoginState.cloLoginHandler. Errors and non-17 messages are only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sec.android.wallet.WalletApplication;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

final class CloTokenHandler extends Handler {
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                try {
                    JSONObject object = (JSONObject) ((ApiResult) msg.obj).getPayload();
                    Gson gson = new Gson();
                    Type typeOfHashMap = new CloTokenMapType(this).getType();
                    HashMap resultMap = (HashMap) gson.fromJson(object.toString(), typeOfHashMap);
                    LogUtil2.debug("CLO", "mCloTokenHandler object received");
                    // resultCode must arrive as the JSON string "0": Gson reads JSON numbers into
                    // Double, so a numeric 0 does not match. A missing resultCode throws here and
                    // is caught below.
                    if (resultMap.get("resultCode").equals("0")) {
                        // Each of these keys must be present, because toString() on a missing key
                        // throws and the catch ends the message before anything is stored.
                        String ccLast4 = resultMap.get("ccLast4").toString();
                        String ccType = resultMap.get("ccType").toString();
                        String cloToken = resultMap.get("cloToken").toString();
                        if (ccLast4 != null) {
                            SecureKeyStore.getInstance(LoginState.context).setCachedValue3(LoginState.context, ccLast4);
                        }
                        if (ccType != null) {
                            SecureKeyStore.getInstance(LoginState.context).setCachedValue4(LoginState.context, ccType);
                        }
                        if (cloToken != null) {
                            SecureKeyStore.getInstance(LoginState.context).setCachedValue2(LoginState.context, cloToken);
                        }
                        // The listener is notified only after all three values have been written.
                        CloManager.getInstance().notifyListener();
                        return;
                    }
                    // On the non-"0" path, an already cached token, read through the application
                    // instance, still leads to a check-in.
                    if (!TextUtils.isEmpty(SecureKeyStore.getInstance(WalletApplication.getInstance()).getCachedValue2())) {
                        CloManager.getInstance().postCheckIn(WalletApplication.getInstance(), LoginState.cloLoginHandler);
                    }
                    LogUtil2.debug("CLO", "mCloTokenHandler : resultCode is null or not 0");
                    return;
                } catch (Exception e) {
                    LogUtil2.debug("CLO", e.getMessage());
                    e.printStackTrace();
                    return;
                }
            // Every what other than 17 is only logged.
            default:
                LogUtil2.debug("CLO", "mCloTokenHandler : HTTP_ERROR");
                return;
        }
    }
}
