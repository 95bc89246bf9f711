/*
 * When the dialog is cancelled, this dismisses the given dialog fragment and then runs the order
 * activity's back handling, so cancelling acts the same as leaving the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;

public class BackOnCancelListener implements DialogInterface.OnCancelListener {
    final PaymentOnlineOrderActivity activity;
    final CustomDialogFragment dialog;
    
        public BackOnCancelListener(final PaymentOnlineOrderActivity activity, final CustomDialogFragment dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }
        
        @Override
        public void onCancel(final DialogInterface dialogInterface) {
            this.dialog.dismiss();
            this.activity.onBackPressed();
        }
    }
