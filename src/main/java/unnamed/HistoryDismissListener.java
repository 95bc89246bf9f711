package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentHistoryActivity;

public class HistoryDismissListener implements DialogInterface.OnClickListener {
	final PaymentHistoryActivity activity;

	public HistoryDismissListener(PaymentHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PaymentHistoryActivity.onConfirmClicked(activity);
	}
}
