/*
 * Handles the reply to a PIN change request. It hides the loading dialog, then hands a successful
 * ApiResult (what 17) to dispatchResponse tagged 3. Every other what goes to showApiError.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivity;

public class PinChangeResultHandler extends Handler {
    final SettingMultiPGPinCodeActivity activity;
    public PinChangeResultHandler(SettingMultiPGPinCodeActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void handleMessage(Message msg) {
        ApiResult result = null;

        activity.hideLoadingDialog();

        switch (msg.what) {
            case 17:
                // A 17 message without an ApiResult payload is ignored after the dialog is hidden.
                if (msg.obj instanceof ApiResult) {
                    SettingMultiPGPinCodeActivity.dispatchResponse(activity, (ApiResult) msg.obj, 3);
                }
                break;
            default:
                // The cast accepts null, so a failure message with no payload reaches showApiError
                // as null.
                result = (ApiResult)msg.obj;
                activity.showApiError(result, true);
                break;
        }
        super.handleMessage(msg);
    }
}
