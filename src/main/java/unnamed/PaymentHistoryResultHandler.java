package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.payment.view.activity.PaymentHistoryActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class PaymentHistoryResultHandler extends Handler {
	final PaymentHistoryActivity activity;

	public PaymentHistoryResultHandler(PaymentHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		activity.hideLoadingDialog();

		int resultCode = message.what;
		ApiResult payload = (ApiResult)message.obj;
		boolean deleted = false;

		switch (resultCode) {
			case 17:
				HashMap<String, Object> resultData = null;
				if ((payload != null) && (payload.getPayload() instanceof JSONObject)) {
					JSONObject jsonObject = (JSONObject)payload.getPayload();
					resultData = (HashMap<String, Object>)new Gson().fromJson(jsonObject.toString(), new HistoryResultType(this).getType());
				}
				if (resultData != null) {
					String mResultCode = (String)resultData.get("resultCode");

					if ("0".equals(mResultCode)) {
						ToastHelper.showToast(PaymentHistoryActivity.getActivityContext(activity), R.string.v25_success_to_remove, Toast.LENGTH_SHORT);
						deleted = true;
					} else {
						ToastHelper.showToast(PaymentHistoryActivity.getActivityContext(activity), R.string.v25_failed_to_remove, Toast.LENGTH_SHORT);
					}
				}
				break;

			default:
				activity.showApiError(payload, false);
				break;
		}

		if (deleted) {
			PaymentMethodDao.getInstance(activity.getApplicationContext()).deletePaymentMethod(PaymentHistoryActivity.getPaymentMethodId(activity));
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
