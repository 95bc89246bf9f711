/*
 * Dialog button handler for the confirm activity that only dismisses the dialog. The button index
 * is ignored and nothing in the activity changes.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineConfirmActivity;

public class DialogDismissListener10 implements DialogInterface.OnClickListener {
    final PaymentOnlineConfirmActivity activity;
    
        public DialogDismissListener10(final PaymentOnlineConfirmActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(final DialogInterface dialogInterface, final int n) {
            dialogInterface.dismiss();
        }
    }
