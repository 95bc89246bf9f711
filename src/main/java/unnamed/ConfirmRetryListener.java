/*
 * Dialog button listener that closes the dialog and then posts an empty message with code 1 to the
 * confirm activity's timeout handler.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineConfirmActivity;

public class ConfirmRetryListener implements DialogInterface.OnClickListener {
    final PaymentOnlineConfirmActivity activity;

    public ConfirmRetryListener(PaymentOnlineConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The message goes through the handler's queue, so its reaction runs after this click
        // returns, not inside it.
        PaymentOnlineConfirmActivity.getTimeoutHandler(activity).sendEmptyMessage(1);
    }
}
