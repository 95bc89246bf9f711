/*
 * Subclassing TypeToken keeps the generic HashMap<String, Object> type available at runtime, so
 * getType() can tell Gson to decode into a string-keyed map.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivity;

import java.util.HashMap;

public class MapTypeToken extends TypeToken<HashMap<String, Object>> {
    final SettingMultiPGPinCodeActivity activity;
    public MapTypeToken(SettingMultiPGPinCodeActivity activityRef) {
        activity = activityRef;
    }
}
