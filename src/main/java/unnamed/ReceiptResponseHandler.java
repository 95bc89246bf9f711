package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sec.android.wallet.v25.payment.view.activity.ReceiptActivity;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Result of ReceiptActivity's receipt request: a "0" result fills the receipt, anything else
 * shows the API error.
 */
public class ReceiptResponseHandler extends Handler {
    final ReceiptActivity activity;

    public ReceiptResponseHandler(ReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoadingDialog();
        ApiResult result = (ApiResult) msg.obj;
        if (msg.what == 17 && result != null && result.getPayload() instanceof JSONObject) {
            HashMap<String, Object> map = new Gson().fromJson(result.getPayload().toString(),
                    new TypeToken<HashMap<String, Object>>() {
                    }.getType());
            if (map != null && "0".equals(String.valueOf(map.get("resultCode")))) {
                ReceiptActivity.accessFillReceipt(activity, map);
                return;
            }
        }
        if (result != null) {
            LogUtil2.logApiResponse("ReceiptActivity", result);
        }
        activity.showApiError(result, false);
    }
}
