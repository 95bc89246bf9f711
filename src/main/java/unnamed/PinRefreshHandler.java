package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.payment.view.activity.PaymentMultiPGPinActivity;

/**
 * On any message, it shows the PIN-locked state on the multi-PG PIN activity; the message's
 * contents are not read.
 */
public class PinRefreshHandler extends Handler {
    final PaymentMultiPGPinActivity activity;

    public PinRefreshHandler(PaymentMultiPGPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.showPinLockedState();
        super.handleMessage(msg);
    }
}
