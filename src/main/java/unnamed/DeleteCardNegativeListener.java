package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentYeloPayHistoryActivity;

/**
 * Cancel button of the YeloPay delete-card dialog: only closes the dialog.
 */
public class DeleteCardNegativeListener implements DialogInterface.OnClickListener {
    final PaymentYeloPayHistoryActivity activity;

    public DeleteCardNegativeListener(PaymentYeloPayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
