/*
 * Sends any click on the view it is attached to into the activity's forgot-PIN flow. The clicked
 * view's id is not examined.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivity;

public class PinActionClickListener implements View.OnClickListener {
    final SettingMultiPGPinCodeActivity activity;
    public PinActionClickListener(SettingMultiPGPinCodeActivity activityRef) {
        activity = activityRef;
    }

	@Override
	public void onClick(View v) {

        SettingMultiPGPinCodeActivity.callStartForgotPin(activity);
	}
}
