package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.payment.view.activity.PaymentHistoryActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class PaymentHistoryErrorHandler extends Handler {
	final PaymentHistoryActivity activity;

	public PaymentHistoryErrorHandler(PaymentHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		activity.hideLoadingDialog();

		int resultCode = message.what;
		ApiResult payload = (ApiResult)message.obj;
		boolean forceLogout = true;
		HashMap<String, Object> resultData;
		
		switch (resultCode) {
			case 17:
				if ((payload != null) && (payload.getPayload() instanceof JSONObject)) {
					JSONObject jsonObject = (JSONObject)payload.getPayload();
					resultData = (HashMap<String, Object>)new Gson().fromJson(jsonObject.toString(), new HistoryErrorType(this).getType());
				} else {
					resultData = null;
				}
				if (resultData != null) {
					String mResultCode = (String)resultData.get("resultCode");
					
					LogUtil2.error("PaymentHistoryActivity", String.format("resu : %s", mResultCode));
					if ("0".equals(mResultCode)) {
						PaymentHistoryActivity.showPaymentHistory(activity, resultData);
						forceLogout = false;
					} else {
						ToastHelper.showToast(PaymentHistoryActivity.getActivityContext(activity), String.format("resultCode :" + mResultCode), Toast.LENGTH_SHORT);
					}
				}
				break;
			case 273:
				LogUtil2.logApiResponse("PaymentHistoryActivity", payload);
		}
		
		// any failure ends in an error dialog
		if (forceLogout) {
			String msg;
			if (payload != null) {
				msg = "(" + payload.getTag() + ")";
			} else {
				msg = "";
			}
			
			CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setTitleResource(R.string.no_wallet_service);
			dialog.setMessage2(activity.getResources().getString(R.string.v25_common_error_code_occurred)+ msg);
			dialog.setPositiveButton(R.string.ok, new ErrorDialogOkListener(this));
			dialog.show(activity.getFragmentManager(), null);
		}
	}
}
