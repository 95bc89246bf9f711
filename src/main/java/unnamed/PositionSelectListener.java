/*
 * Dialog item handler for the installment choice on the order screen. A non-negative position is
 * stored as the selected installment index, and the label at that index is shown in the
 * installment field.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;

public class PositionSelectListener implements DialogInterface.OnClickListener {
    final PaymentOnlineOrderActivity activity;
    
        public PositionSelectListener(final PaymentOnlineOrderActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(final DialogInterface dialogInterface, final int activityPosition) {
            // A negative position is logged and ignored, keeping the earlier choice. Any other
            // position must lie within getInstallmentLabels.
            if (activityPosition < 0) {
                LogUtil2.verbose("PaymentOnlineOrderActivity", "-- Invalid Position : " + activityPosition);
                return;
            }
            PaymentOnlineOrderActivity.setSelectedInstallmentIndex(this.activity, activityPosition);
            PaymentOnlineOrderActivity.getInstallmentView(this.activity).setText(PaymentOnlineOrderActivity.getInstallmentLabels(this.activity)[activityPosition]);
        }
    }
