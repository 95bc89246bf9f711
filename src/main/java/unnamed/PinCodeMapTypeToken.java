/*
 * Gives Gson the HashMap<String, Object> type at runtime for parsing replies on the PIN code
 * screen.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

import java.util.HashMap;

public class PinCodeMapTypeToken extends TypeToken<HashMap<String, Object>> {
	final SettingPinCodeActivity activity;
	
	public PinCodeMapTypeToken(SettingPinCodeActivity activity) {
		this.activity = activity;
	}
	
}
