/*
 * Resets the PIN entry through resetEnterPin when the field is pressed. ACTION_DOWN is consumed by
 * returning true, and every other action returns false.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

public class PinCodeTouchListener implements View.OnTouchListener {

	final SettingPinCodeActivity activity;
	
	public PinCodeTouchListener(SettingPinCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			SettingPinCodeActivity.resetEnterPin(activity);
			return true;
		}
		
		return false;
	}

}
