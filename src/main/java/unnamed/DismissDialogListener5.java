package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.payment.view.activity.PaymentDeleteActivity;

public class DismissDialogListener5 implements View.OnClickListener {
	final PaymentDeleteActivity activity;
	final CustomDialogFragment dialog;

	public DismissDialogListener5(PaymentDeleteActivity activity, CustomDialogFragment dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
