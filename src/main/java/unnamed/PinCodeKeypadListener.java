/*
 * Bridges the keypad library's click callback to the activity: each keypad result object is passed
 * unchanged to accessHandleKeypadResult, and no processing happens here.
 */
package unnamed;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

/**
 * NFilter 키패드 이벤트 Listener
 */
public class PinCodeKeypadListener implements NFilterOnClickListener {

	final SettingPinCodeActivity activity;
	
	public PinCodeKeypadListener(SettingPinCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(NFilterTO data) {
		SettingPinCodeActivity.accessHandleKeypadResult(activity,data);
	}
	
}
