/*
 * Dialog button handler that passes any button press to the order activity's onBackPressed. Unlike
 * the other back listeners here, it does not dismiss the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;

public class BackPressListener2 implements DialogInterface.OnClickListener {
    final PaymentOnlineOrderActivity activity;
    
        public BackPressListener2(final PaymentOnlineOrderActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(final DialogInterface dialogInterface, final int which) {
            this.activity.onBackPressed();
        }
    }
