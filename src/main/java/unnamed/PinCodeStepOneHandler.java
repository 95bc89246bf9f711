/*
 * Hides the loading dialog, then passes a message 17 ApiResult to the activity's handleResponse
 * with step 1. Any other message code shows the API error, and a message 17 without an ApiResult
 * does nothing more.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

public class PinCodeStepOneHandler extends Handler {
   
	final SettingPinCodeActivity activity;
	
	public PinCodeStepOneHandler(SettingPinCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		activity.hideLoadingDialog();

		switch (msg.what) {

		case 17:
			if (msg.obj instanceof ApiResult) {
				SettingPinCodeActivity.handleResponse(activity,(ApiResult) msg.obj, 1);
			}
			break;

		default:

			ApiResult apiResult = (ApiResult) msg.obj;
			activity.showApiError(apiResult, true);
			break;
		}
		super.handleMessage(msg);
	}
	
}
