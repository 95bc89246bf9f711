/*
 * Handles API responses for PaymentPaypalDetailActivity. For message 17 with a JSONObject payload,
 * it parses the map and logs the resultCode. On "0" it hands the map to applyDetailResult;
 * otherwise it shows the code in a toast and turns append mode off. Other messages log the
 * response, show a fixed toast and turn append mode off.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPaypalDetailActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class PaypalResultHandler extends Handler {
    final PaymentPaypalDetailActivity activity;
    
        public PaypalResultHandler(final PaymentPaypalDetailActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void handleMessage(final Message message) {
            this.activity.hideLoadingDialog();
            final int what = message.what;
            final ApiResult apiResult = (ApiResult)message.obj;
            switch (what) {
                case 17: {
                    HashMap<Object, Object> response = null;
                    // A missing result or a non-JSON payload leaves response null, which ends the
                    // switch with no toast and no mode change.
                    if (apiResult != null) {
                        if (apiResult.getPayload() instanceof JSONObject) {
                            final JSONObject jsonObject = (JSONObject)apiResult.getPayload();
                            response = (HashMap<Object, Object>)new Gson().fromJson(jsonObject.toString(), new PaypalResultMapTypeToken(this).getType());
                        }
                    }
                    if (response != null) {
                        // The cast expects resultCode to be a JSON string. A missing key gives
                        // null, which fails the "0" check and shows "resultCode :null".
                        final String resultCode = (String)response.get("resultCode");
                        LogUtil2.error(PaymentPaypalDetailActivity.getLogTag(this.activity), String.format("resu : %s", resultCode));
                        if ("0".equals(resultCode)) {
                            PaymentPaypalDetailActivity.applyDetailResult(this.activity, response);
                            break;
                        }
                        ToastHelper.showToast(this.activity, String.format("resultCode :" + resultCode), Toast.LENGTH_SHORT);
                        PaymentPaypalDetailActivity.setAppendMode(this.activity, false);
                        break;
                    }
                    else {
                        break;
                    }
                }
                default: {
                    LogUtil2.logApiResponse(PaymentPaypalDetailActivity.getLogTag(this.activity), apiResult);
                    ToastHelper.showToast(this.activity, 2131296305, Toast.LENGTH_SHORT);
                    PaymentPaypalDetailActivity.setAppendMode(this.activity, false);
                    PaymentPaypalDetailActivity.setAppendMode(this.activity, false);
                    break;
                }
            }
            // If the activity holds a content layout, it is made visible after every message,
            // whatever the result.
            if (PaymentPaypalDetailActivity.getContentLayout(this.activity) != null) {
                PaymentPaypalDetailActivity.getContentLayout(this.activity).setVisibility(View.VISIBLE);
            }
        }
    }
