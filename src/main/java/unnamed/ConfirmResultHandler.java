/*
 * Handles the final payment-result API call. The loading dialog is hidden first, whatever the
 * outcome. Message code 17 parses the JSON payload into a map and delivers it. Any other code logs
 * the response, stores its tag as the result code and delivers a pay error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineConfirmActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class ConfirmResultHandler extends Handler {
    final PaymentOnlineConfirmActivity activity;

    public ConfirmResultHandler(PaymentOnlineConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        activity.hideLoadingDialog();
        ApiResult response = (ApiResult) msg.obj;
        switch (what) {
            case 17:
                Gson gson = new Gson();
                // No exception is caught here, so a payload that is not a JSONObject, or malformed
                // JSON, throws out of handleMessage.
                HashMap<String, Object> map = (HashMap) gson.fromJson(((JSONObject) response.getPayload()).toString(), new ConfirmResultMapType(this).getType());
                PaymentOnlineConfirmActivity.deliverPaymentResult(activity, map);
                return;
            default:
                LogUtil2.logApiResponse("PaymentOnlineConfirmActivity", response);
                PaymentOnlineConfirmActivity.setResultCode(activity, response.getTag());
                // No detail map exists on failure, so null is passed and the stored tag carries
                // the reason.
                PaymentOnlineConfirmActivity.deliverPayError(activity, null);
                return;
        }
    }
}
