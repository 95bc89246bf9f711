/*
 * Subclasses Gson's TypeToken so the generic type HashMap<String, Object> is kept for reflection
 * at runtime; the activity passed in is only stored.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.sec.android.wallet.v25.support.view.activity.SupportNoticeActivity;

import java.util.HashMap;

public class MapTypeToken4 extends TypeToken<HashMap<String, Object>> {

    final SupportNoticeActivity activity;

    public MapTypeToken4(SupportNoticeActivity supportNoticeActivity) {
        activity = supportNoticeActivity;
    }
}
