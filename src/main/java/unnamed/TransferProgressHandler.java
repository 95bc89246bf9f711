/*
 * Handles the payment-methods response for TransferProgressActivity, dismissing the progress
 * dialog first for every code. Code 17 turns the JSON payload into a map with Gson and passes it
 * to processPaymentMethods when resultCode is "0". Every other outcome finishes the activity.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.main.engine.TransferProgressActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class TransferProgressHandler extends Handler{

	final TransferProgressActivity activity;

	public TransferProgressHandler(final TransferProgressActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int responseCode = msg.what;
		ApiResult apiResult = (ApiResult) msg.obj;
		activity.dismissProgress();

		switch (responseCode) {
		case 17:
			HashMap<String, Object> paymentMethodsMap = null;
			// If the payload is not a JSONObject, the map stays null and the activity closes.
			if(apiResult != null && apiResult.getPayload() instanceof JSONObject) {
				JSONObject response = (JSONObject)apiResult.getPayload();
				Gson gson = new Gson();
				paymentMethodsMap = gson.fromJson(response.toString(), new ResultMapTypeToken3().getType());
			}

			if(paymentMethodsMap != null) {
				String resultCode = (String) paymentMethodsMap.get("resultCode");
				if("0".equals(resultCode)) {
					TransferProgressActivity.processPaymentMethods(activity, paymentMethodsMap);
				} else {
					// A non-zero result code is shown as a long toast before the activity closes.
					ToastHelper.showToast(activity, resultCode, Toast.LENGTH_LONG);
					activity.finish();
				}
				// The map is cleared after processPaymentMethods returns, so that method must copy
				// anything it keeps.
				paymentMethodsMap.clear();
			} else {
				activity.finish();
			}
			break;
		default:
			// Codes other than 17 read value and tag here, so apiResult must be non-null.
			String code = apiResult.getValue();
			String tag = apiResult.getTag();
			if ("BrokenWalletToken".equals(code) || "WalletTokenNull".equals(code) || "SessionExpired".equals(code)) { }
			else if ("CIF1N1002".equals(tag)) { }
			else if ("CIF2N1997".equals(tag)) { }
			else if ("CIF2N1995".equals(tag)) { }
			activity.finish();
			break;
		}
	}
}
