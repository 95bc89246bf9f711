/*
 * Replaces the OK button's default handling: empty input shows an invalid-format toast and keeps
 * the dialog open, other input sends BUTTON_POSITIVE to the caller's listener and dismisses, and a
 * dialog without an edit field just closes.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

class InputDialogOkListener implements View.OnClickListener {
	
	final InputDialogFragment dialog;
	
	InputDialogOkListener(final InputDialogFragment dialog) {
		this.dialog = dialog;
	}
	

	@Override
	public void onClick(View v) {
		
		if (dialog.inputView == null) {
			dialog.dismiss();
			return;
		} 

		if (dialog.inputView.getText().length() == 0) {
			String errorMessage = String.format(
					dialog.getString(R.string.error_invalid_format), 1);

			ToastHelper.showToast(dialog.context, errorMessage, Toast.LENGTH_SHORT);
			return;
		}
		
		if (dialog.okListener != null) {
			// The caller reads the text through releaseResources before the dismiss below.
			dialog.okListener.onClick(dialog.getDialog(), DialogInterface.BUTTON_POSITIVE);
		}
		
		dialog.dismiss();
		
	}
}
