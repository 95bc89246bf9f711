/*
 * Handles a PIN initialisation reply the same way as PinInitResultHandler, also dispatching
 * success with tag 1. The difference is that a failure additionally sets RESULT_CANCELED, so
 * whoever started the activity sees a cancel when it finishes.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivity;

public class PinInitFailHandler extends Handler{
    final SettingMultiPGPinCodeActivity activity;
    public PinInitFailHandler(SettingMultiPGPinCodeActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void handleMessage(Message msg) {
        ApiResult result = null;

        activity.hideLoadingDialog();
        switch (msg.what) {
            case 17:
                // A 17 message whose obj is not an ApiResult is ignored, and the result code stays
                // as it was.
                if (msg.obj instanceof ApiResult) {
                	SettingMultiPGPinCodeActivity.dispatchResponse(activity, (ApiResult) msg.obj, 1);
                }
                break;
            default:
                result = (ApiResult)msg.obj;
                activity.showApiError(result, true);
                // Set after the error is shown. It only takes effect once the activity finishes,
                // which this handler does not trigger.
                activity.setResult(Activity.RESULT_CANCELED);
                break;
        }

        super.handleMessage(msg);
    }
}
