package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentYeloPayHistoryActivity;

/**
 * OK button of the YeloPay delete-card dialog: hands the account's wallet key to the YeloPay app,
 * with the same access token the PIN change uses. The result comes back as request 10301.
 */
public class DeleteCardPositiveListener implements DialogInterface.OnClickListener {
    final PaymentYeloPayHistoryActivity activity;

    public DeleteCardPositiveListener(PaymentYeloPayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        YeloPayUtils.deleteBankAccount(activity, activity.getWalletManager().getAccessToken(activity),
                PaymentYeloPayHistoryActivity.accessWalletKey(activity));
    }
}
