/*
 * Listens for the payment-cancel broadcast for one activity, from construction until unregister is
 * called.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public class PaymentCancelMonitor {
    private BroadcastReceiver cancelReceiver = new PaymentCancelReceiver(this);
    Activity activity;

    /**
     * Because the flag is static, all monitors share it; the receiver sets it and nothing here
     * resets it.
     */
    public static boolean cancelled = false;

    public PaymentCancelMonitor(Activity activity) {
        this.activity = activity;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sec.android.wallet.PAYMENT_CANCEL");
        this.activity.registerReceiver(cancelReceiver, intentFilter);
    }

    public void unregister() {
        activity.unregisterReceiver(cancelReceiver);
    }
}
