/*
 * Handles the response to a removal request on PaymentPaypalDetailActivity. For message 17, a JSON
 * payload whose resultCode is "0" shows a toast and marks the method as deleted. The method is
 * then removed from the local PaymentMethodDao store, the activity's id is cleared and the
 * activity finishes with RESULT_OK. Any other what value goes to showApiError.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPaypalDetailActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class PaypalPaymentHandler extends Handler {
    final PaymentPaypalDetailActivity activity;
    
        public PaypalPaymentHandler(final PaymentPaypalDetailActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void handleMessage(final Message message) {
            boolean deleted = false;
            this.activity.hideLoadingDialog();
            final int what = message.what;
            final ApiResult apiResult = (ApiResult)message.obj;
            switch (what) {
                case 17: {
                    HashMap<String, Object> response = null;
                    // A null result or a payload that is not a JSONObject leaves response null, so
                    // nothing is deleted and no error is shown.
                    if (apiResult != null) {
                        if (apiResult.getPayload() instanceof JSONObject) {
                            final JSONObject jsonObject = (JSONObject)apiResult.getPayload();
                            response = (HashMap<String, Object>)new Gson().fromJson(jsonObject.toString(), new PaypalPaymentTypeToken(this).getType());
                        }
                    }
                    if (response != null) {
                        if ("0".equals((String)response.get("resultCode"))) {
                            deleted = true;
                            ToastHelper.showToast(this.activity, 2131296707, Toast.LENGTH_SHORT);
                        }
                        // The parsed map is cleared after it is read, whether or not the result
                        // was "0".
                        response.clear();
                        break;
                    }
                    break;
                }
                default: {
                    this.activity.showApiError(apiResult, false);
                    break;
                }
            }
            // The local row is removed before RESULT_OK is set and the activity finishes. An
            // exception at any step skips the steps after it with no message.
            if (deleted) {
                try {
                    final PaymentMethodDao dao = PaymentMethodDao.getInstance(WalletApplication.getInstance().getApplicationContext());
                    dao.deletePaymentMethod(PaymentPaypalDetailActivity.getPaymentMethodId(this.activity));
                    // RESULT_OK tells the caller the method was deleted.
                    this.activity.setResult(Activity.RESULT_OK);
                    PaymentPaypalDetailActivity.setPaymentMethodId(this.activity, "");
                    this.activity.finish();
                }
                catch (Exception ex) {}
            }
        }
    }
