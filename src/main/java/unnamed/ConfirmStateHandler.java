/*
 * Handles the terms API response on the confirm screen. It re-enables the terms view and, only
 * while a terms request is flagged, hides the loading dialog. Code 17 delivers the response. Other
 * codes log it, and show an error and clear the flag only if a request was flagged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineConfirmActivity;

public class ConfirmStateHandler extends Handler {
    final PaymentOnlineConfirmActivity activity;

    public ConfirmStateHandler(PaymentOnlineConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The view may not exist yet, so it is checked before being re-enabled on every result,
        // success or failure.
        if (PaymentOnlineConfirmActivity.getTermsView(activity) != null) {
            PaymentOnlineConfirmActivity.getTermsView(activity).setEnabled(true);
        }
        if (PaymentOnlineConfirmActivity.isTermsRequested(activity)) {
            activity.hideLoadingDialog();
        }
        int what = msg.what;
        ApiResult response = (ApiResult) msg.obj;
        switch (what) {
            case 17:
                PaymentOnlineConfirmActivity.deliverTermsResponse(activity, response);
                return;
            default:
                LogUtil2.logApiResponse("PaymentOnlineConfirmActivity", response);
                // A failure with no flagged request is only logged; the user sees nothing.
                if (PaymentOnlineConfirmActivity.isTermsRequested(activity)) {
                    activity.showApiError(response, false);
                    PaymentOnlineConfirmActivity.setTermsRequested(activity, false);
                    return;
                }
                return;
        }
    }
}
