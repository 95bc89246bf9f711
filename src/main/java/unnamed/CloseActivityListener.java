package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentDeleteActivity;

public class CloseActivityListener implements DialogInterface.OnClickListener {
	final PaymentDeleteActivity activity;

	public CloseActivityListener(PaymentDeleteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
