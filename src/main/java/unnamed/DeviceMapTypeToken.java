/*
 * Gson type token for HashMap<String, Object>; subclassing keeps the generic type available at
 * runtime. The stored activity is never read here.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingEditDeviceActivity;

import java.util.HashMap;

public class DeviceMapTypeToken extends TypeToken<HashMap<String, Object>> {
    final SettingEditDeviceActivity activity;
    public DeviceMapTypeToken(SettingEditDeviceActivity activity) {
        this.activity = activity;
    }
}
