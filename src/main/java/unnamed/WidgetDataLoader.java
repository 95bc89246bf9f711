package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedHashTreeMap;
import com.google.gson.reflect.TypeToken;
import com.sec.android.wallet.v25.widget.view.activity.WidgetSettingActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches the app version info (/app/version, as the login does) for the widget setting screen
 * when its stored carrier settings are missing or due, and stores the server's service list in
 * CarrierInfo. The response message is then handed to the given handler (17 on success).
 */
public class WidgetDataLoader {
    private final WidgetSettingActivity activity;

    public WidgetDataLoader(WidgetSettingActivity activity) {
        this.activity = activity;
    }

    public void load(final Handler handler) {
        Context context = activity.getApplicationContext();
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtil2.error("WidgetDataLoader", e.getMessage(), e);
        }
        ApiRequest req = new ApiRequest("/app/version", HttpMethod.GET);
        req.addQueryParam("osType", "A");
        req.addQueryParam("modelName", CarrierInfo.model);
        req.addQueryParam("appVersion", appVersion);
        req.setSslEnabled(false);
        req.setKeepAlive(false);
        NetworkManager.startRequest(new ResultSaver(context, handler), context, req);
    }

    private static class ResultSaver extends Handler {
        private final Context context;
        private final Handler next;

        ResultSaver(Context context, Handler next) {
            super(Looper.getMainLooper());
            this.context = context;
            this.next = next;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 17 && msg.obj instanceof ApiResult
                    && ((ApiResult) msg.obj).getPayload() instanceof JSONObject) {
                HashMap<String, Object> map = new Gson().fromJson(((ApiResult) msg.obj).getPayload().toString(),
                        new TypeToken<HashMap<String, Object>>() { }.getType());
                Object services = map.get("seviceList");
                if (services instanceof Map) {
                    LinkedHashTreeMap<String, Object> settings = new LinkedHashTreeMap<String, Object>();
                    settings.putAll((Map<String, Object>) services);
                    CarrierInfo.getInstance().saveServerSettings(context, settings);
                }
            }
            next.sendMessage(Message.obtain(next, msg.what, msg.obj));
        }
    }
}
