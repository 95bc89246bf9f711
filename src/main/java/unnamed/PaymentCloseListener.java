/*
 * Dialog button handler that closes the payment flow. It dismisses the dialog and clears the
 * pending action. Then, based on the launch type and whether the screen came from an external app,
 * it either finishes the activity or returns to the caller. In the external cases it sets
 * LoginState to -2.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.receive.ReceiveActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;

public class PaymentCloseListener implements DialogInterface.OnClickListener {
    final PaymentOnlineOrderActivity activity;
    
        public PaymentCloseListener(final PaymentOnlineOrderActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(final DialogInterface dialogInterface, final int which) {
            dialogInterface.dismiss();
            ReceiveActivity.pendingAction = null;
            // A "push" launch never notifies the caller. Every other launch type notifies it,
            // passing true, before either returning to the caller or finishing.
            if ("push".equals(PaymentOnlineOrderActivity.getLaunchType(this.activity))) {
                if (PaymentOnlineOrderActivity.isFromExternalApp(this.activity)) {
                    LoginState.setState(-2);
                }
                this.activity.finish();
            }
            else {
                DeviceUtil.notifyCaller(this.activity.getApplicationContext(), PaymentOnlineOrderActivity.getCallerInfo(this.activity), true);
                if (!PaymentOnlineOrderActivity.isFromExternalApp(this.activity)) {
                    PaymentOnlineOrderActivity.returnToCaller(this.activity);
                }
                else {
                    LoginState.setState(-2);
                    this.activity.finish();
                }
            }
        }
    }
