/*
 * Hides the loading dialog, then passes a message 17 ApiResult to handleResponse with step 1, the
 * same value PinCodeStepOneHandler uses. Any other message code shows the API error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

public class PinCodeStepTwoHandler extends Handler {

	final SettingPinCodeActivity activity;
	
	public PinCodeStepTwoHandler(SettingPinCodeActivity activity) {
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
