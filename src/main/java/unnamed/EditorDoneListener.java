/*
 * On the keyboard Done action, writes the edit text's contents into the fragment's phoneNumber
 * field, dismisses the dialog and consumes the event. Any other action returns false and is left
 * to default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

class EditorDoneListener implements TextView.OnEditorActionListener
{
	final AddCardPaymentFragment fragment;
	final EditText editText;
	final CustomDialogFragment dialog;

	EditorDoneListener(AddCardPaymentFragment fragment, EditText editText, CustomDialogFragment dialog)
	{
		this.fragment = fragment;
		this.editText = editText;
		this.dialog = dialog;
	}

	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			this.fragment.phoneNumber = this.editText.getText().toString();
			this.dialog.dismiss();
			return true;
		}

		return false;
	}
}
