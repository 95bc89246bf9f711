/*
 * Dialog button handler that sends the user from the order screen to AddCardActivity. It first
 * clears the static pending action, then passes the order's current pay method type and card
 * company, with IsRunningPayment set to true.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.receive.ReceiveActivity;
import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;

public class AddCardClickListener3 implements DialogInterface.OnClickListener {
    final PaymentOnlineOrderActivity activity;
    
        public AddCardClickListener3(final PaymentOnlineOrderActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(final DialogInterface dialogInterface, final int which) {
            ReceiveActivity.pendingAction = null;
            final Intent intent = new Intent(this.activity, AddCardActivity.class);
            intent.putExtra("IsRunningPayment", true);
            intent.putExtra("payMethodType", PaymentOnlineOrderActivity.getPayMethodType(this.activity));
            intent.putExtra("CardCo", PaymentOnlineOrderActivity.getCardCompany(this.activity));
            // The result returns to the order activity's onActivityResult under request code 1206,
            // so that code must match what the activity checks.
            this.activity.startActivityForResult(intent, 1206);
        }
    }
