/*
 * Dialog button listener that closes the dialog and then finishes the mobile add-card activity, so
 * whichever button it is attached to ends that screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentMobileActivity;

public class MobileFinishListener implements DialogInterface.OnClickListener {
    final AddCardPaymentMobileActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }

    public MobileFinishListener(AddCardPaymentMobileActivity activity) {
        this.activity = activity;
    }
}
