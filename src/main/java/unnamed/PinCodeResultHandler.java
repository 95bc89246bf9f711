/*
 * Handles a server reply for the PIN code screen, hiding the loading dialog first. On message 17,
 * a resultCode of "0" shows a toast, deletes the stored payment method for the activity's user pay
 * id and finishes the activity. Any other code, and message 273, show the API error.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class PinCodeResultHandler extends Handler {
   
	final SettingPinCodeActivity activity;
	
	public PinCodeResultHandler(SettingPinCodeActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void handleMessage(Message msg) {

		activity.hideLoadingDialog();
		
		int code = msg.what;  
		ApiResult result = (ApiResult) msg.obj;
		
		switch (code) {

		case 17:
			
			if (msg.obj != null && msg.obj instanceof ApiResult) {
				
				JSONObject jsonObj = (JSONObject) result.getPayload();
				HashMap resultMap = new Gson().fromJson(jsonObj.toString(),
						new PinCodeResultMapTypeToken(this).getType());
							
				String resultCode = String.valueOf(resultMap.get("resultCode"));
				
				if ("0".equals(resultCode)) {
					ToastHelper.showToast(activity.getApplicationContext(), 2131296467, Toast.LENGTH_SHORT);
					String userPayId = SettingPinCodeActivity.getUserPayMethodId(activity);
					PaymentMethodDao.getInstance(activity.getApplicationContext()).deletePaymentMethod(userPayId);
					
					// RESULT_OK is set before finish so that the calling screen receives it in its
					// result callback.
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
					
				} else {
					activity.showApiError(result, true);
				}
				     
			}
			break;

		case 273:
			activity.showApiError(result, true);
			break;

		// Other message codes are ignored, and the loading dialog has already been hidden.
		default:
			break;
		}
		
	}
	
}
