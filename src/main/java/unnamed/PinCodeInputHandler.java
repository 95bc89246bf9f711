/*
 * Routes entered keypad input according to the activity's pending step. Message 0 carries the
 * value in obj. Steps 1, 3, 4 and 5 register, set, change or restore the PIN with the pending
 * request key. Step 2 shows the certify PIN screen for a card being deleted, and otherwise
 * requests a PIN registration check.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

/**
 * PIN 번호 설정, 변경, 분실 입력 Handler
 */
public class PinCodeInputHandler extends Handler {
	final SettingPinCodeActivity activity;
	
	public PinCodeInputHandler(SettingPinCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String msgString = msg.obj.toString();

			// An unknown step only hides the loading dialog, so the input is dropped.
			switch (SettingPinCodeActivity.getPendingStep(activity)) {

			case 1:
				SettingPinCodeActivity.accessRegisterPin(activity, msgString, SettingPinCodeActivity.getPendingRequestKey(activity));
				break;

			case 2:
				
				if (SettingPinCodeActivity.isDeleteCard(activity)) {
					SettingPinCodeActivity.accessShowCertifyPin(activity);
				} else {
					SettingPinCodeActivity.accessRequestPinRegCheck(activity);
				}
				
				break;

			case 3:
				SettingPinCodeActivity.accessSetPin(activity, msgString, SettingPinCodeActivity.getPendingRequestKey(activity));
				break;

			case 4:
				SettingPinCodeActivity.accessChangePin(activity, msgString, SettingPinCodeActivity.getPendingRequestKey(activity));
				break;

			case 5:
				
				SettingPinCodeActivity.accessRestorePin(activity, msgString, SettingPinCodeActivity.getPendingRequestKey(activity));
				
				break;

			default:
				activity.hideLoadingDialog();
				break;
			}
			break;

		default:
			activity.hideLoadingDialog();

			try {
				// A non-null obj shows a cancelable wait dialog and a null obj shows an error
				// dialog; failures while showing either dialog are swallowed.
				if (msg.obj != null) {
					activity.showCancelableWaitDialog(true);
				} else {
					activity.showErrorDialog(
							activity.getString(2131296498),
							activity.getString(2131296999), true);
				}
			} catch (Exception e) {
			}
			break;
		}
		super.handleMessage(msg);
	}

}
