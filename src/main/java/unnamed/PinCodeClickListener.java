/*
 * Click listener that asks the activity to open its forgot-PIN flow through accessOpenForgotPin;
 * the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

public class PinCodeClickListener implements View.OnClickListener {

	final SettingPinCodeActivity activity;
	
	public PinCodeClickListener(SettingPinCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		SettingPinCodeActivity.accessOpenForgotPin(activity);
	}

}
