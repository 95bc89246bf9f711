/*
 * Handles a PIN verification reply. It hides the loading dialog first, sends a successful
 * ApiResult (what 17) to dispatchResponse tagged 2, and shows every other what as an API error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivity;

public class PinVerifyResultHandler extends Handler {
    final SettingMultiPGPinCodeActivity activity;
    public PinVerifyResultHandler(SettingMultiPGPinCodeActivity activityRef) {
        activity = activityRef;
    }
    
    @Override
    public void handleMessage(Message msg) {
        ApiResult result = null;

        activity.hideLoadingDialog();

        switch (msg.what) {
            case 17:
                // With what 17 but a payload that is not an ApiResult, nothing beyond hiding the
                // dialog happens.
                if (msg.obj instanceof ApiResult) {
                	SettingMultiPGPinCodeActivity.dispatchResponse(activity, (ApiResult) msg.obj, 2);
                }
                break;
            default:
                // A null obj survives the cast and is passed on to showApiError as null.
                result = (ApiResult)msg.obj;
                activity.showApiError(result, true);
                break;
        }
        super.handleMessage(msg);
    }
}
