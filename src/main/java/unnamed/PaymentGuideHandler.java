/*
 * Delivers the payment guide response to its activity, hiding the loading dialog for each message.
 * A JSONObject payload with resultCode "0" is passed whole to showPaymentGuide, while other result
 * codes or what 273 show the API error. Payloads without resultCode and unknown message codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.userguide.view.activity.UserGuidePaymentGuideActivity;

import org.json.JSONObject;

public class PaymentGuideHandler extends Handler {

    final UserGuidePaymentGuideActivity activity;

    public PaymentGuideHandler(UserGuidePaymentGuideActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        this.activity.hideLoadingDialog();
        switch (msg.what) {
            case 17:
                ApiResult result = (ApiResult) msg.obj;
                if (result.getPayload() instanceof JSONObject) {
                    JSONObject data = (JSONObject) result.getPayload();
                    if (data != null) {
                        try {
                            if (data.has("resultCode")) {
                                // has() guards this getString. Any exception thrown inside
                                // showPaymentGuide is also caught below and only logged.
                                if ("0".equals(data.getString("resultCode"))) {
                                    UserGuidePaymentGuideActivity.showPaymentGuide(activity, data);
                                } else {
                                    activity.showApiError(result, true);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil2.error("UserGuidePaymentGuideActivity", "Exception : " + e);
                        }
                    }
                }
                break;
            case 273:
                ApiResult errorResult = (ApiResult) msg.obj;
                this.activity.showApiError(errorResult, true);
                break;
            default:
        }
    }
}
