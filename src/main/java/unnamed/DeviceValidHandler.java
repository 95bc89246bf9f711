package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Takes the device validation of MultiPaymentActivity: resultCode "0" goes on to the payment,
 * another code is shown as a toast, a failed call as the API error.
 */
public class DeviceValidHandler extends Handler {
    final MultiPaymentActivity activity;

    public DeviceValidHandler(MultiPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoadingDialog();
        ApiResult result = (ApiResult) msg.obj;
        if (msg.what != 17) {
            activity.showApiError(result, false);
            return;
        }
        if (result == null || !(result.getPayload() instanceof JSONObject))
            return;
        HashMap<String, Object> map = new Gson().fromJson(result.getPayload().toString(), new MultiPaymentResultType().getType());
        String resultCode = (String) map.get("resultCode");
        if ("0".equals(resultCode)) {
            MultiPaymentActivity.callLaunchPayment(activity);
        } else {
            ToastHelper.showToast(activity, resultCode, Toast.LENGTH_LONG);
        }
    }
}
