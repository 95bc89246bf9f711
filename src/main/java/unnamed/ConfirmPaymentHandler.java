/*
 * Handles the result of the payment-confirm API call. For message code 17, the JSON payload is
 * parsed into a map and its resultCode is kept in AppConfig2.lastResultCode. The code picks OTP
 * delivery, one of two specific error dialogs, or the generic API error; any other message code
 * goes straight to the generic error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineConfirmActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class ConfirmPaymentHandler extends Handler {
    final PaymentOnlineConfirmActivity activity;

    public ConfirmPaymentHandler(PaymentOnlineConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        ApiResult response = (ApiResult) msg.obj;
        switch (what) {
            case 17:
                activity.hideLoadingDialog();
                // Starts empty, so an unparseable payload or a null map matches no known code and
                // ends in showApiError.
                String resultCode = "";
                HashMap<String, Object> map = null;
                try {
                    Gson gson = new Gson();
                    // The TypeToken subclass carries the generic HashMap<String, Object> type to
                    // Gson at runtime.
                    map = (HashMap) gson.fromJson(((JSONObject) response.getPayload()).toString(), new ConfirmPaymentMapType(this).getType());
                    if (map != null) {
                        // A missing key gives the text "null". With Gson's default mapping of
                        // untyped numbers to Double, a numeric 0 would become "0.0" and not match
                        // "0".
                        resultCode = String.valueOf(map.get("resultCode"));
                        AppConfig2.lastResultCode = resultCode;
                    }
                } catch (Exception e) {
                }
                if ("0".equals(resultCode)) {
                    PaymentOnlineConfirmActivity.deliverOtpData(activity, map);
                    return;
                } else if ("PMT3N6003".equalsIgnoreCase(resultCode)) {
                    String title = activity.getString(R.string.IDS_APS2_BODY_PAYMENT_ERROR_CODE_INVALID_ID_KOREAN);
                    // The map may be null here if parsing failed, so an empty message is shown
                    // instead.
                    String message = map != null ? String.valueOf(map.get("resultMsg")) : "";
                    activity.showErrorDialog(title, message, false);
                    return;
                } else if ("PMT1N6007".equalsIgnoreCase(resultCode)) {
                    // The resultCode is appended in parentheses, e.g. " (PMT1N6007)", after the
                    // same text used as the title.
                    String message = activity.getString(R.string.IDS_WAPS_OP_PAYMENT_ERROR_INVALID_CARD_KOREAN) + " (" + resultCode + ")";
                    activity.showErrorDialog(activity.getString(R.string.IDS_WAPS_OP_PAYMENT_ERROR_INVALID_CARD_KOREAN), message, false);
                    return;
                } else {
                    activity.showApiError(response, false);
                    return;
                }
            default:
                activity.showApiError(response, false);
                return;
        }
    }
}
