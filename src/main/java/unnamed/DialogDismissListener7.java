/*
 * Runs on any dismissal of the dialog. The edit text's contents, empty or not, become the
 * phone-number override before callShowNoticeAndStart runs on the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentCreditActivity;

public class DialogDismissListener7 implements DialogInterface.OnDismissListener
{
	final AddCardPaymentCreditActivity activity;
	final EditText editText;

	public DialogDismissListener7(AddCardPaymentCreditActivity activity, EditText editText)
	{
		this.activity = activity;
		this.editText = editText;
	}

	public void onDismiss(DialogInterface dialog)
	{
		AddCardPaymentCreditActivity.setPhoneNumberOverride(this.editText.getText().toString());
		AddCardPaymentCreditActivity.callShowNoticeAndStart(this.activity);
	}
}
