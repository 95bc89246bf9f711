/*
 * On each message, lowers the confirm activity's retry limit by one and then asks the activity to
 * cancel the payment.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineConfirmActivity;

public class RetryCountdownHandler extends Handler {
    final PaymentOnlineConfirmActivity activity;

    public RetryCountdownHandler(PaymentOnlineConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The decrement comes first, so deliverCancelPayment sees the reduced count; for example,
        // a limit of 2 becomes 1 before the cancel.
        PaymentOnlineConfirmActivity.setRetryLimit(activity, PaymentOnlineConfirmActivity.getRetryLimit(activity) - 1);
        PaymentOnlineConfirmActivity.deliverCancelPayment(activity);
        super.handleMessage(msg);
    }
}
