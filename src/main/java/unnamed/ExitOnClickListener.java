/*
 * Dialog button handler that leaves the order screen. It clears the static pending action and
 * cancels every queued countdown message, since a null token removes all of them, so no tick runs
 * after exit. Then it finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.receive.ReceiveActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;

public class ExitOnClickListener implements DialogInterface.OnClickListener {
    final PaymentOnlineOrderActivity activity;
    
        public ExitOnClickListener(final PaymentOnlineOrderActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(final DialogInterface dialogInterface, final int n) {
            ReceiveActivity.pendingAction = null;
            PaymentOnlineOrderActivity.getCountdownHandler(this.activity).removeCallbacksAndMessages(null);
            this.activity.finish();
        }
    }
