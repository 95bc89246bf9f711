/*
 * Dialog button listener for the affirmative choice: it closes the dialog and asks the confirm
 * activity to close the flow, passing true.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineConfirmActivity;

public class ConfirmYesListener implements DialogInterface.OnClickListener {
    final PaymentOnlineConfirmActivity activity;

    public ConfirmYesListener(PaymentOnlineConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PaymentOnlineConfirmActivity.deliverCloseFlow(activity, true);
    }
}
