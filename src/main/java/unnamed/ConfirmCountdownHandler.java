/*
 * Runs a one-second countdown on the confirm activity's remaining-seconds counter. Each message
 * subtracts one, reschedules itself while time is left and refreshes the timer display.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineConfirmActivity;

public class ConfirmCountdownHandler extends Handler {
    final PaymentOnlineConfirmActivity activity;

    public ConfirmCountdownHandler(PaymentOnlineConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Example: starting at 3, three ticks give 2, 1 and 0; at 0 nothing is rescheduled, but
        // updateTimer still runs so the display shows zero.
        PaymentOnlineConfirmActivity.setRemainingSeconds(activity, PaymentOnlineConfirmActivity.getRemainingSeconds(activity) - 1);
        if (PaymentOnlineConfirmActivity.getRemainingSeconds(activity) > 0) {
            sendEmptyMessageDelayed(0, 1000);
        }
        PaymentOnlineConfirmActivity.updateTimer(activity);
        super.handleMessage(msg);
    }
}
