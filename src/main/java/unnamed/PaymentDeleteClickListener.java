/*
 * Confirm handler for the delete-payment dialog. After dismissing the dialog, if the activity has
 * a payment method id, it starts PncCardActivity in delete mode for request code 10009, passing
 * the wallet key and type code "021". It then posts FinishActivityRunnable to close the detail
 * activity one second later.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;
import com.sec.android.wallet.v25.payment.pnc.view.activity.PncSscDetailActivity;

public class PaymentDeleteClickListener implements
		DialogInterface.OnClickListener {

	final PncSscDetailActivity activity;

	public PaymentDeleteClickListener(final PncSscDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int i) {
		dialog.dismiss();
		// Without a payment method id, nothing happens beyond the dismiss.
		if (PncSscDetailActivity.getPaymentMethodId(this.activity) != null) {
			final Intent intent = new Intent(this.activity,
					PncCardActivity.class);
			intent.putExtra("Mode", "PAYMENT_DELETE");
			intent.putExtra("walletKey",
					PncSscDetailActivity.getWalletKey(this.activity));
			intent.putExtra("deletePaymentTypeCode", "021");
			this.activity.startActivityForResult(intent, 10009);
			new Handler()
					.postDelayed(new FinishActivityRunnable(this), 1000);
		}
	}

}
