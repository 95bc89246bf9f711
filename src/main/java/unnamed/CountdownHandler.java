/*
 * Message handler that drives the order screen's countdown. Each message lowers the activity's
 * remaining seconds by one, schedules the next tick one second later and redraws the countdown
 * view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;

public class CountdownHandler extends Handler {
    final PaymentOnlineOrderActivity activity;
    
        public CountdownHandler(final PaymentOnlineOrderActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            PaymentOnlineOrderActivity.setRemainingSeconds(this.activity, PaymentOnlineOrderActivity.getRemainingSeconds(this.activity) - 1);
            // Because every tick reschedules itself, the countdown keeps running until
            // removeCallbacksAndMessages is called, as ExitOnClickListener and OnlineOrderHandler
            // do.
            this.sendEmptyMessageDelayed(0, 1000L);
            PaymentOnlineOrderActivity.updateCountdownView(this.activity);
        }
    }
