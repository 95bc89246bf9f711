/*
 * Dialog button handler that dismisses the dialog and then calls the order activity's
 * onBackPressed. It behaves the same as ConfirmBackListener for every button.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;

public class DismissBackListener implements DialogInterface.OnClickListener {
    final PaymentOnlineOrderActivity activity;
    
        public DismissBackListener(final PaymentOnlineOrderActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(final DialogInterface dialogInterface, final int n) {
            dialogInterface.dismiss();
            this.activity.onBackPressed();
        }
    }
