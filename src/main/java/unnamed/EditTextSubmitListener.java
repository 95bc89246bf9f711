/*
 * Treats the keyboard Done action in the edit text as a submit: it stores the text as the
 * phone-number override, dismisses the dialog and starts the notice step. Other actions return
 * false so the default editor handling runs.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentCreditActivity;

public class EditTextSubmitListener implements TextView.OnEditorActionListener
{
	final AddCardPaymentCreditActivity activity;
	final EditText editText;
	final CustomDialogFragment dialog;

	public EditTextSubmitListener(AddCardPaymentCreditActivity activity, EditText editText, CustomDialogFragment dialog)
	{
		this.activity = activity;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			// The value is stored before the dismissal, so anything the dismissal triggers already
			// sees it.
			AddCardPaymentCreditActivity.setPhoneNumberOverride(this.editText.getText().toString());
			this.dialog.dismiss();

			AddCardPaymentCreditActivity.callShowNoticeAndStart(this.activity);

			return true;
		}

		return false;
	}
}
