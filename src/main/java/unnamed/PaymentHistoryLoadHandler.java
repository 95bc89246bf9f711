package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.payment.view.activity.PaymentHistoryActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class PaymentHistoryLoadHandler extends Handler {
	final PaymentHistoryActivity activity;

	public PaymentHistoryLoadHandler(PaymentHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		activity.hideLoadingDialog();
		
		int resultCode = message.what;
		ApiResult payload = (ApiResult)message.obj;
		HashMap<String, Object> resultData = null;
		
		switch (resultCode) {
		case 17:
			if ((payload != null) && (payload.getPayload() instanceof JSONObject)) {
				JSONObject jsonObject = (JSONObject)payload.getPayload();
				resultData = (HashMap<String, Object>)new Gson().fromJson(jsonObject.toString(), new HistoryLoadType(this).getType());
			}
			
			if (resultData != null) {
				String mResultCode = (String)resultData.get("resultCode");
				
				if ("0".equals(mResultCode)) {
					PaymentHistoryActivity.showPaymentHistory(activity, resultData);
				} else {
					ToastHelper.showToast(PaymentHistoryActivity.getActivityContext(activity), String.format("resultCode :" + mResultCode), Toast.LENGTH_SHORT);
				}
			}
			break;
		case 273:
			LogUtil2.logApiResponse("PaymentHistoryActivity", payload);
			if ((payload != null) && (payload.getPayload() instanceof JSONObject)) {
				JSONObject jsonObject = (JSONObject)payload.getPayload();
				resultData = (HashMap<String, Object>)new Gson().fromJson(jsonObject.toString(), new HistoryQueryType(this).getType());
			}
			if ((resultData != null) && ("PMT1N2101".equals((String)resultData.get("resultCode")))) {
				WalletApplication.setAppReady(false);
			}
			ToastHelper.showToast(PaymentHistoryActivity.getActivityContext(activity), R.string.v25_failed_to_get_membership_info, Toast.LENGTH_SHORT);
			break;
		default:
			ToastHelper.showToast(PaymentHistoryActivity.getActivityContext(activity), R.string.v25_failed_to_get_membership_info, Toast.LENGTH_SHORT);
		}
		
		PaymentHistoryActivity.getHistoryLayout(activity).setVisibility(View.VISIBLE);
	}
}
