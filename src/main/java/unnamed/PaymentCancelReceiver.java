/*
 * On the payment-cancel broadcast, sets the monitor's static flag, then presses Back on the
 * activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PaymentCancelReceiver extends BroadcastReceiver {
    final PaymentCancelMonitor owner;

    PaymentCancelReceiver(PaymentCancelMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.sec.android.wallet.PAYMENT_CANCEL".equals(intent.getAction())) {
            // The flag is set first, so code run from onBackPressed already sees cancelled as
            // true.
            PaymentCancelMonitor.cancelled = true;
            owner.activity.onBackPressed();
        }
    }
}
