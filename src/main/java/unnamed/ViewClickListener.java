/*
 * Click handler that passes any click on its view to the order activity's handleConfirmClick. The
 * clicked view itself is not used.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;

public class ViewClickListener implements View.OnClickListener {
    final PaymentOnlineOrderActivity activity;
    
        public ViewClickListener(final PaymentOnlineOrderActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(final View view) {
            PaymentOnlineOrderActivity.handleConfirmClick(this.activity);
        }
    }
