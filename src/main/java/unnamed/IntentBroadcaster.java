/*
 * Runnable that sends the given intent as a broadcast from the confirm activity. Wrapping the call
 * in a Runnable lets it be posted to a Handler and run later instead of at once.
 */
package unnamed;

import android.content.Intent;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineConfirmActivity;

public class IntentBroadcaster implements Runnable {
    final PaymentOnlineConfirmActivity activity;
    final Intent intent;
    
        public IntentBroadcaster(final PaymentOnlineConfirmActivity activity, final Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }
        
        @Override
        public void run() {
            this.activity.sendBroadcast(this.intent);
        }
}
