/*
 * Receives API responses and routes them to the activity's UI. A message without an ApiResult
 * object shows a generic error. For code 17 the JSON payload is parsed with Gson into a map; a
 * resultCode of "0" stores prefill_data and shows a success toast, and anything else shows the API
 * error. Code 273 shows the API error directly, and other codes are logged and reported as a
 * generic error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentPaypalActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class PaypalMessageHandler extends Handler {
    final AddCardPaymentPaypalActivity activity;

    @Override
    public void handleMessage(Message msg) {
        JSONObject mPayload;
        // The loading dialog is hidden before any branch, so every outcome, including the early
        // error return, leaves it closed.
        this.activity.hideLoadingDialog();
        int what = msg.what;
        this.activity.hideLoadingDialog();
        // A null obj also fails instanceof, so a single check covers both the missing and the
        // wrong-type cases.
        if (msg.obj == null || !(msg.obj instanceof ApiResult)) {
            this.activity.showError("");
            return;
        }
        ApiResult result = (ApiResult) msg.obj;
        switch (what) {
            case 273:
                this.activity.showApiError(result, false);
                return;
            case 17:
                mPayload = (JSONObject) result.getPayload();
                Gson gson = new Gson();
                // The JSONObject is turned into text and reparsed by Gson; JSON numbers come back
                // as Double, strings as String.
                HashMap<String, Object> valueMap = (HashMap<String, Object>) gson.fromJson(mPayload.toString(), new PaypalMapTypeToken(this).getType());
                String resultCode = "";
                // A missing key yields null, and a non-string value makes the cast throw, so the
                // empty default is kept. Example: {"resultCode":0} parses 0 as a Double, the cast
                // fails, resultCode stays "", and the error branch runs.
                try {
                    resultCode = (String) valueMap.get("resultCode");
                } catch (Exception e) {
                }
                // Constant-first equals, so a null resultCode simply fails the test.
                if ("0".equals(resultCode)) {
                    AddCardPaymentPaypalActivity.setPrefillData(this.activity, (String) valueMap.get("prefill_data"));
                    this.activity.showSuccessToast();
                    return;
                }
                this.activity.showApiError(result, false);
                return;
            default:
                LogUtil2.logApiResponse("AddCardPaymentPaypalActivity", result);
                this.activity.showError("");
                return;
        }
    }

    public PaypalMessageHandler(AddCardPaymentPaypalActivity activity) {
        this.activity = activity;
    }
}
