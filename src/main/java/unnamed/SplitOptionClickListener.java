/*
 * Click handler for the installment field on the order screen. For method types "01" and "05", it
 * splits column 3 of the selected method's row on "_" and opens the installment dialog. Other
 * types do nothing.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;

public class SplitOptionClickListener implements View.OnClickListener {
    final PaymentOnlineOrderActivity activity;
    
        public SplitOptionClickListener(final PaymentOnlineOrderActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(final View view) {
            if ("01".equals(PaymentOnlineOrderActivity.getSelectedMethodType(this.activity)) || "05".equals(PaymentOnlineOrderActivity.getSelectedMethodType(this.activity))) {
                PaymentOnlineOrderActivity.setInstallmentOptions(this.activity, PaymentOnlineOrderActivity.getPaymentMethods(this.activity)[PaymentOnlineOrderActivity.getSelectedMethodIndex(this.activity)][3].split("_"));
                // The length is 0 only when the string holds nothing but underscores, such as
                // "__". In that case the field stops taking focus in touch mode. An empty string
                // gives one empty option, so the dialog still opens.
                if (PaymentOnlineOrderActivity.getInstallmentOptions(this.activity).length <= 0) {
                    PaymentOnlineOrderActivity.getInstallmentView(this.activity).setFocusableInTouchMode(false);
                }
                else {
                    PaymentOnlineOrderActivity.showInstallmentDialog(this.activity);
                }
            }
        }
    }
