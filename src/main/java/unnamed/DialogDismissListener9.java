package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentHistoryActivity;

public class DialogDismissListener9 implements DialogInterface.OnClickListener {
	final PaymentHistoryActivity activity;

	public DialogDismissListener9(PaymentHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
