package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Takes the combined-payment ticket list of MultiPaymentActivity. A result with resultCode "0" is
 * handed to the screen, and the payment methods are requested after it; any other result ends in
 * the screen's error state.
 */
public class TicketsHandler extends Handler {
    final MultiPaymentActivity activity;

    public TicketsHandler(MultiPaymentActivity activity) {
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
        if (result != null && result.getPayload() instanceof JSONObject) {
            map = new Gson().fromJson(result.getPayload().toString(), new MultiPaymentResultType().getType());
            if (!"0".equals(map.get("resultCode")))
                map = null;
        }
        if (MultiPaymentActivity.callHandleTicketsResponse(activity, map))
            MultiPaymentActivity.callRequestPaymentMethods(activity);
    }
}
