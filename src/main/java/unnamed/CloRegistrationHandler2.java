/*
 * Handles the response to a CLO card registration request on the activity's thread. For message
 * code 17 it parses the API result payload with Gson into a string-keyed map. When resultCode is
 * "0" it caches the card's last four digits, card type and token in SecureKeyStore, then finishes
 * the activity. Any other message code, a non-"0" result or a parse failure shows the activity's
 * error instead. Each branch then reaches the call that hides the loading dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.nonpayment.clo.view.activity.CloCardRegistrationActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handler for CLO card registration
 */
public class CloRegistrationHandler2 extends Handler
{

    public CloRegistrationHandler2(CloCardRegistrationActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case 17:
            try {
                JSONObject result = (JSONObject) ((ApiResult) msg.obj)
                        .getPayload();

                Gson gson = new Gson();

                // Generic types are erased at runtime, so the TypeToken subclass carries
                // HashMap<String, Object> for Gson to parse into.
                Type t = new CloResultMapTypeToken(this).getType();

                HashMap<String, Object> clo = gson.fromJson(result.toString(),
                        t);

                LogUtil2.verbose("CLO", "object : " + result.toString());
                // resultCode must be the string "0". If the JSON sends a bare number 0, Gson maps
                // it to the Double 0.0 for an Object value, equals("0") is false, and the error
                // branch runs.
                if ((clo.get("resultCode") != null)
                        && clo.get("resultCode").equals("0")) {

                    // A missing ccLast4, ccType or cloToken makes toString throw. The catch
                    // logs it and shows an error, so nothing is stored.
                    String cardNumberLast4 = clo.get("ccLast4").toString();
                    String cardType = clo.get("ccType").toString();
                    String cloToken = clo.get("cloToken").toString();

                    if (cardNumberLast4 != null) {
                        // SecureKeyStore is fetched and given the activity's context again for
                        // each value, so each of the three fields is written by its own call.
                        SecureKeyStore.getInstance(CloCardRegistrationActivity.fetchContext(activity))
                                .setCachedValue3(CloCardRegistrationActivity.fetchContext(activity),
                                		cardNumberLast4);
                    }

                    if (cardType != null) {
                        SecureKeyStore.getInstance(CloCardRegistrationActivity.fetchContext(activity))
                                .setCachedValue4(CloCardRegistrationActivity.fetchContext(activity),
                                		cardType);
                    }

                    if (cloToken != null) {
                        SecureKeyStore
                        .getInstance(CloCardRegistrationActivity.fetchContext(activity))
                        .setCachedValue2(CloCardRegistrationActivity.fetchContext(activity),
                                cloToken);
                    }

                    // The activity closes only after all three values have been cached; the
                    // loading dialog is still hidden below.
                    activity.finish();
   
                } else {
                    LogUtil2.error("CLO", "resultCode is null or not 0");
                    activity.showError(
                            CloCardRegistrationActivity.isActivityDestroyed(activity));

                    
                    break;
                }
            } catch (Exception e) {
                LogUtil2.error("CLO", e.getMessage());
                e.printStackTrace();
                activity.showError(CloCardRegistrationActivity.isActivityDestroyed(activity));
            }
            break;
        // Any message code other than 17 is treated as a failed request.
        default:
            LogUtil2.error("CLO", "HTTP_RESULT_ERROR");
            activity.showError(CloCardRegistrationActivity.isActivityDestroyed(activity));
                
            break;
        }

        // Runs after every branch of the switch, including the error and exception paths, so the
        // loading dialog never stays on screen.
        activity.hideLoadingDialog();
    }

    final CloCardRegistrationActivity activity;
}
