/*
 * Opens the keypad for the certify PIN field when that field is pressed, by calling the activity's
 * setupKeypad with the field name.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

public class PinCertifyTouchListener implements View.OnTouchListener {

	final SettingPinCodeActivity activity;
	
	public PinCertifyTouchListener(SettingPinCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			SettingPinCodeActivity.setupKeypad(activity,"mEtCertify");
			// Returning true consumes the press; every other action returns false.
			return true;
		}
		
		return false;
	}

}
