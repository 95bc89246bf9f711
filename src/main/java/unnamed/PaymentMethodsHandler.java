package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Takes the user's payment methods for MultiPaymentActivity, fills its payment pager and marks the
 * screen ready.
 */
public class PaymentMethodsHandler extends Handler {
    final MultiPaymentActivity activity;

    public PaymentMethodsHandler(MultiPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ApiResult result = (ApiResult) msg.obj;
        if (msg.what != 17) {
            activity.hideLoadingDialog();
            activity.showApiError(result, false);
            return;
        }
        HashMap<String, Object> map = null;
        if (result != null && result.getPayload() instanceof JSONObject)
            map = new Gson().fromJson(result.getPayload().toString(), new MultiPaymentResultType().getType());
        MultiPaymentActivity.callLoadPaymentMethods(activity, map);
        MultiPaymentActivity.getMainHandler(activity).sendEmptyMessage(1);
    }
}
