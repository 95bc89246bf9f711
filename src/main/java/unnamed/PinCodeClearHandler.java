/*
 * Handles the server reply for step 3. Message 17 with an ApiResult goes to the activity's
 * handleResponse. Any other message hides the loading dialog, shows the error, clears the certify
 * field and reopens its keypad so the PIN can be entered again.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

public class PinCodeClearHandler extends Handler {
	
	final SettingPinCodeActivity activity;
	
	public PinCodeClearHandler(SettingPinCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 17:
			
			if (msg.obj instanceof ApiResult) {
				SettingPinCodeActivity.handleResponse(activity,(ApiResult) msg.obj, 3);
			}

			break;

		default:
			activity.hideLoadingDialog();
			ApiResult result = (ApiResult) msg.obj;
			activity.showApiError(result, true);

			SettingPinCodeActivity.getCertifyPinField(activity).setText("");
			SettingPinCodeActivity.setupKeypad(activity,"mEtCertify");
			
			break;
		}

		super.handleMessage(msg);
	}
	
}
