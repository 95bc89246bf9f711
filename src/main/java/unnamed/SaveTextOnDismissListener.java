package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.sec.android.wallet.v25.payment.view.activity.PaymentDeleteActivity;

public class SaveTextOnDismissListener implements DialogInterface.OnDismissListener {
	final PaymentDeleteActivity activity;
	final EditText editText;

	public SaveTextOnDismissListener(PaymentDeleteActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		PaymentDeleteActivity.setPhoneNumberOverride(editText.getText().toString());
		PaymentDeleteActivity.startDeleteRequest(activity);
	}
}
