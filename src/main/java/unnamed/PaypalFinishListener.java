/*
 * Dialog button listener that closes the dialog and then finishes the activity, so whichever
 * button it is attached to ends the add-card screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentPaypalActivity;

public class PaypalFinishListener implements DialogInterface.OnClickListener {
    final AddCardPaymentPaypalActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }

    public PaypalFinishListener(AddCardPaymentPaypalActivity activity) {
        this.activity = activity;
    }
}
