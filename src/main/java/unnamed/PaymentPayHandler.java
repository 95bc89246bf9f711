/*
 * Receives the result of a payment call. It always hides the progress indicator first; then what
 * code 17 retries the payment, -9 finishes the activity, and any other code passes the ApiResult
 * in obj to handleResult.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.widget.view.activity.WidgetPaymentPayActivity;

public class PaymentPayHandler extends Handler {
    final WidgetPaymentPayActivity activity;

    public PaymentPayHandler(WidgetPaymentPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        ApiResult returnValue = (ApiResult) message.obj;
        int msgId = message.what;

        this.activity.hideProgress();
        switch (msgId) {
            case 17:
                WidgetPaymentPayActivity.retryPayment(this.activity);
                break;
            case -9:
                this.activity.finish();
                break;
            default:
                this.activity.handleResult(returnValue, true);
        }
    }
}
