/*
 * Mirrors a PIN field's text change into its row of dot images. A six-character change on row 0
 * also starts PinDelayTask, which switches the screen after a short pause.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

public class PinDigitWatcher implements TextWatcher {

	private int position = -1;
	final SettingPinCodeActivity activity;

	public PinDigitWatcher(SettingPinCodeActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@SuppressLint("ShowToast")
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Here count is the number of characters this change inserted. The first count dots get
		// drawable 2130837851 and the rest are cleared with 0, so a six-character change fills up
		// to six dots.
		for (int j = 0; j < SettingPinCodeActivity.getPinDots(activity)[position].length; ++j) {
			if (j < count) {
				SettingPinCodeActivity.getPinDots(activity)[position][j]
						.setImageResource(2130837851);
			} else {
				SettingPinCodeActivity.getPinDots(activity)[position][j]
						.setImageResource(0); 														
			}
			SettingPinCodeActivity.getPinDots(activity)[position][j].requestFocus(); 				
		}

		if (position == 0 && count == 6) {
			new PinDelayTask(this).execute();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
