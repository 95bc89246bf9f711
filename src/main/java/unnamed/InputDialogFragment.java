/*
 * Dialog for entering a barcode number by hand: it inflates a title and an edit field limited to
 * 81 printable characters, and wires OK and Cancel to the caller's DialogInterface listener. Once
 * the dialog starts, the positive button's click handling is replaced with InputDialogOkListener,
 * which rejects empty input. The views are built in the private constructor, so a usable field
 * comes only from newInstance with a non-null context, and the public no-argument constructor
 * leaves every view null. The keyboard is forced visible on start and hidden again before
 * dismissal, and releaseResources returns the typed text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CustomEditText;

public class InputDialogFragment extends CustomDialogFragment {
	Context context = null;
	private View contentView = null;
	private TextView title = null;
	CustomEditText inputView = null;
	DialogInterface.OnClickListener okListener = null;

	public InputDialogFragment() {
	}

	private InputDialogFragment(final Context context,
			DialogInterface.OnClickListener okListener) {
		this.context = context;

		Bundle params = new Bundle();
		params.putInt("style", 9);

		setArguments(params);

		initViews();

		// One listener serves both buttons, and callers tell them apart by the which argument, as
		// ScannerInputDialogListener does.
		this.okListener = okListener;
		this.setPositiveButton(android.R.string.ok, okListener);
		this.setNegativeButton(android.R.string.cancel, okListener);
	}

	public static InputDialogFragment newInstance(final Context context,
			DialogInterface.OnClickListener okListener) {

		return new InputDialogFragment(context,
				okListener);
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		// Only a ThemedDialog that has a positiveButton view gets the override, which sends OK
		// through InputDialogOkListener rather than straight to okListener.
		if (dialog != null && dialog instanceof ThemedDialog) {
			View button = dialog.findViewById(R.id.positiveButton);
			if (button != null) {
				button.setOnClickListener(okButtonListener);
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		}
	}

	private void hideKeyboard() {
		// Needs the title view for a window token and both an activity and a dialog; if any is
		// missing, nothing happens.
		if (title != null) {

			if (getActivity() != null && getDialog() != null) {

				LogUtil2.debug("BarcodeScannerInputPopup", "hideSoftInput");

				getDialog()
						.getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(title.getWindowToken(), 0);
			}
		}
	}

	@Override
	public void dismiss() {
		// The keyboard is hidden first, while the title's window still exists to supply a token.
		hideKeyboard();
		super.dismiss();
	}

	private void initViews() {

		if (context != null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);

			this.contentView = layoutInflater.inflate(
					R.layout.barcodescanner_inputpopup, null);

			title = (TextView) contentView.findViewById(R.id.title);

			inputView = (CustomEditText) contentView
					.findViewById(R.id.barcodenumber);

			InputFilter[] arrayOfFilters1 = new InputFilter[2];
			// Two filters apply: a cap of 81 characters and PrintableCharFilter, which drops
			// characters outside code points 32 to 223.
			arrayOfFilters1[0] = new InputFilter.LengthFilter(81);

			arrayOfFilters1[1] = new PrintableCharFilter();

			inputView.setFilters(arrayOfFilters1);
			inputView.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

			setCustomView(contentView);
		}
	}

	public String releaseResources() {
		// Returns the current text, or null when the views were never built.
		if (inputView == null) {
			return null;
		}

		return inputView.getText().toString();
	}

	/**
	 * Instance initialisers run before the constructor body, so this listener exists well before
	 * onStart attaches it.
	 */
	private View.OnClickListener okButtonListener = new InputDialogOkListener(
			this);

	@Override
	public void setMessageResource(int resId) {
		// Ignored when the views were not built.
		if (title != null) {
			title.setText(resId);
		}
	}
}
