package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class PaymentResultHandler2 extends Handler {
	final MultiPaymentActivity activity;
	private String pendingValue = "";

	public PaymentResultHandler2(MultiPaymentActivity activity) {
		this.activity = activity;
	}
	public void setPendingValue(String value) {
		this.pendingValue = value;
	}
	
	@Override
	public void handleMessage(Message message) {
		activity.hideLoadingDialog();
		
		int what = message.what;
		ApiResult result = (ApiResult)message.obj;
		
		switch(what) {
			case 17:
				HashMap<String, Object> resultMap = null;
				if((result != null) && (result.getPayload() instanceof JSONObject)) {
					JSONObject resultJSON = (JSONObject)result.getPayload();
					resultMap = new Gson().fromJson(resultJSON.toString(), new ResultMapType(this).getType());
				}
				
				if(resultMap == null) {
					return;
				}
				
				String mmsResultCode = (String)resultMap.get("resultCode");
				
				if("0".equals(mmsResultCode)) {
					MultiPaymentActivity.startBarcodePayment(activity, (String)resultMap.get("contentValue"), pendingValue);
				} else {
					ToastHelper.showToast(activity, mmsResultCode, Toast.LENGTH_LONG);
				}
				resultMap.clear();
				break;
				
			default:
				String value = result.getValue();
				String tag = result.getTag();
				
				// token or session problems reported by the server
				if(("BrokenWalletToken".equals(value)) || ("WalletTokenNull".equals(value)) || ("SessionExpired".equals(value)) || ("CIF1N1002".equals(tag)) || ("CIF2N1997".equals(tag)) || ("CIF2N1995".equals(tag))) {
					activity.retryLogin();
				}
				activity.showApiError(result, false);
				break;
		}
	}
}
