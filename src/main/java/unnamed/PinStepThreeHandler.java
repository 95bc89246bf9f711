package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.payment.view.activity.PaymentMultiPGPinActivity;

/**
 * Handles the API result for PIN step 3. Code 17 with an ApiResult goes to handleResponse as step
 * 3 and leaves the loading dialog as it is. Any other code hides the dialog, shows the error and
 * sets RESULT_CANCELED.
 */
public class PinStepThreeHandler extends Handler {
    final PaymentMultiPGPinActivity activity;

    public PinStepThreeHandler(PaymentMultiPGPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                if (msg.obj instanceof ApiResult) {
                    activity.handleResponse((ApiResult) msg.obj, 3);
                    break;
                }
                break;
            default:
                // Only failure hides the loading dialog here, unlike the other step handlers.
                activity.hideLoadingDialog();
                ApiResult result = (ApiResult) msg.obj;
                activity.showApiError(result, true);
                activity.setResult(Activity.RESULT_CANCELED);
                break;
        }
        super.handleMessage(msg);
    }
}
