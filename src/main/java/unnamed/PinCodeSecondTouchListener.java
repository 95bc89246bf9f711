/*
 * Clears the confirm PIN entry through resetConfirmPin when its field is pressed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

public class PinCodeSecondTouchListener implements View.OnTouchListener {

	final SettingPinCodeActivity activity;
	
	public PinCodeSecondTouchListener(SettingPinCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			SettingPinCodeActivity.resetConfirmPin(activity);
			// Returning true consumes ACTION_DOWN; every other action returns false and is left to
			// the view.
			return true;
		}

		return false;

	}

}
