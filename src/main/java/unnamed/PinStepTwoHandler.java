package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.payment.view.activity.PaymentMultiPGPinActivity;

/**
 * Handles the API result for PIN step 2. The loading dialog is hidden first. Code 17 with an
 * ApiResult is passed to handleResponse as step 2. Any other code shows the error and sets
 * RESULT_CANCELED.
 */
public class PinStepTwoHandler extends Handler {
    final PaymentMultiPGPinActivity activity;

    public PinStepTwoHandler(PaymentMultiPGPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoadingDialog();
        switch (msg.what) {
            case 17:
                // A code-17 message carrying something other than an ApiResult is ignored.
                if (msg.obj instanceof ApiResult) {
                    activity.handleResponse((ApiResult) msg.obj, 2);
                    break;
                }
                break;
            default:
                ApiResult result = (ApiResult) msg.obj;
                activity.showApiError(result, true);
                activity.setResult(Activity.RESULT_CANCELED);
                break;
        }
        super.handleMessage(msg);
    }
}
