/*
 * Dialog button handler that dismisses the dialog and then calls the order activity's
 * onBackPressed. It does this for every button, since the which argument is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;

public class ConfirmBackListener implements DialogInterface.OnClickListener {
    final PaymentOnlineOrderActivity activity;
    
        public ConfirmBackListener(final PaymentOnlineOrderActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(final DialogInterface dialogInterface, final int which) {
            dialogInterface.dismiss();
            this.activity.onBackPressed();
        }
    }
