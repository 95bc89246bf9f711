package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Takes the user information that MultiPaymentActivity asks for before adding a membership:
 * resultCode "0" opens the membership add page, CMN5N9001 (no user information) the user-info
 * page, anything else the API error.
 */
public class MultiPaymentUserInfoHandler extends Handler {
    final MultiPaymentActivity activity;

    public MultiPaymentUserInfoHandler(MultiPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ApiResult result = (ApiResult) msg.obj;
        HashMap<String, Object> map = null;
        if (msg.what == 17 && result != null && result.getPayload() instanceof JSONObject)
            map = new Gson().fromJson(result.getPayload().toString(), new MultiPaymentResultType().getType());
        String resultCode = map == null ? null : (String) map.get("resultCode");
        if ("0".equals(resultCode)) {
            MultiPaymentActivity.callOpenMembershipAddPage(activity, (String) map.get("url"), (String) map.get("affCustNo"));
        } else if ("CMN5N9001".equalsIgnoreCase(resultCode)) {
            MultiPaymentActivity.callOpenMembershipUserInfoPage(activity, null);
        } else {
            activity.hideLoadingDialog();
            activity.showApiError(result, false);
        }
    }
}
