package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.provider.Settings;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stamp SDK's core: holds the app key, user and device values, and talks to the stamp server.
 * Each action is a form POST to {@link #getServerUrl()} + action path, answered with a JSON object
 * whose "resultCode" is "0000" on success (then the whole object goes to the callback) and whose
 * "resultMessage" explains a failure. The server address is the app's one server setting
 * (AppConfig2, from the system property wallet.server).
 */
public class EchossManager {

    /** Results and messages of the request in flight, read by SdkNetworkHandler. */
    public static boolean requesting = false;
    public static String resultCode = "";
    public static String resultMessage = "";
    public static Listener listener;

    public static String serviceCode = ServerSettings.serviceCode;
    public static String sdkVersion = "1.0";
    public static boolean devMode = false;
    public static boolean debugEnabled = false;
    /** Set when device registration could not be sent; ConnectivityReceiver sends it later. */
    public static boolean pendingRegistration = false;
    public static Context appContext;

    // Network and cell values sent with the touch log.
    public static String networkType = "";
    public static String mcc = "";
    public static String mnc = "";
    public static String lac = "";
    public static String cellId = "";
    public static String baseStationId = "";
    public static String cdmaLatitude = "";
    public static String cdmaLongitude = "";

    private static EchossManager instance;
    private static String appKey = "";
    private static String userId = "";
    private static boolean logEnabled = true;

    /** Told of failures and recognized numbers. */
    public interface Listener {
        void onMessage(String code, String message);

        void onNumber(String number);
    }

    public static synchronized EchossManager getInstance() {
        if (instance == null) {
            instance = new EchossManager();
        }
        return instance;
    }

    public static EchossManager getInstance(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return getInstance();
    }

    public static EchossManager getSharedInstance() {
        return getInstance();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The stamp server: the wallet's own server setting, as AppConfig2 holds it. */
    public static String getServerUrl() {
        return AppConfig2.serverUrl;
    }

    /**
     * Keeps the app key and modes, registers the device with the server (EG1100) and reports the
     * outcome to the callback.
     */
    public static void initialize(Context context, String key, boolean dev, boolean debug, final InitCallback callback) {
        getInstance(context);
        appKey = key == null ? "" : key;
        devMode = dev;
        debugEnabled = debug;
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("equipNo", getInstance().getEquipNo()));
        params.add(new BasicNameValuePair("modlNm", Build.MODEL));
        params = getInstance().addCommonParams(params);
        params.add(new BasicNameValuePair("function", "SB4010"));
        request(context, "/app/EG1100.action", params, new ResultCallback() {
            @Override
            public void onResult(String code, String message) {
                if (!NetworkUtils.isNetworkAvailable(appContext)) {
                    pendingRegistration = true;
                }
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onJsonResult(JSONObject data) {
                if (data.has("custNo")) {
                    getInstance().putData("custNo", data.optString("custNo"));
                }
                if (callback != null) {
                    callback.onInitialized("0000", data.optString("resultMessage"));
                }
            }
        }, true);
    }

    public static boolean isDebugMode() {
        return debugEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled && logEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
        getInstance().putData("userId", userId);
    }

    /** Starts listening for cell changes; nothing else runs in the background. */
    public static void start() {
        requesting = false;
    }

    public static void updateCellLocation(CellLocation location) {
        if (location instanceof GsmCellLocation) {
            lac = String.valueOf(((GsmCellLocation) location).getLac());
            cellId = String.valueOf(((GsmCellLocation) location).getCid());
        } else if (location instanceof CdmaCellLocation) {
            CdmaCellLocation cdma = (CdmaCellLocation) location;
            baseStationId = String.valueOf(cdma.getBaseStationId());
            cdmaLatitude = String.valueOf(cdma.getBaseStationLatitude());
            cdmaLongitude = String.valueOf(cdma.getBaseStationLongitude());
        }
    }

    /** Sends a stamp pattern (EG1200, function EC1000) for the current user. */
    public static void requestStamp(Context context, ArrayList<NameValuePair> pattern, ResultCallback callback) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(pattern);
        params.add(new BasicNameValuePair("function", "EC1000"));
        request(context, "/app/EG1200.action", params, callback);
    }

    public static void request(Context context, String action, List<? extends NameValuePair> params, ResultCallback callback) {
        request(context, action, params, callback, true);
    }

    private static void request(Context context, String action, List<? extends NameValuePair> params,
                                ResultCallback callback, boolean showErrorMessage) {
        EchossManager echo = getInstance(context);
        ArrayList<NameValuePair> all = new ArrayList<NameValuePair>(params);
        if (!contains(all, "svcCd")) {
            all.add(new BasicNameValuePair("svcCd", serviceCode));
        }
        if (!contains(all, "custNo") && echo.getValue("custNo").length() > 0) {
            all.add(new BasicNameValuePair("custNo", echo.getValue("custNo")));
        }
        if (!contains(all, "userId") && userId.length() > 0) {
            all.add(new BasicNameValuePair("userId", userId));
        }
        ResponseHandler2 handler = new ResponseHandler2(echo, callback, showErrorMessage);
        handler.actionUrl = action;
        requesting = true;
        post(action, all, handler);
    }

    private static boolean contains(List<NameValuePair> params, String name) {
        for (NameValuePair p : params) {
            if (name.equals(p.getName())) return true;
        }
        return false;
    }

    /**
     * Posts the form on a worker thread and answers the handler: what 1 with the JSON object,
     * -2 with the HTTP status in arg1, -1 with the exception.
     */
    private static void post(final String action, final List<NameValuePair> params, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    BasicHttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
                    HttpConnectionParams.setSoTimeout(httpParams, 10000);
                    HttpPost httpPost = new HttpPost(getServerUrl() + action);
                    httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                    HttpResponse response = new DefaultHttpClient(httpParams).execute(httpPost);
                    int status = response.getStatusLine().getStatusCode();
                    if (status != 200) {
                        msg.what = -2;
                        msg.arg1 = status;
                    } else {
                        msg.what = 1;
                        msg.obj = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
                    }
                } catch (Exception e) {
                    msg.what = -1;
                    msg.obj = e;
                }
                requesting = false;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /** A server answer: "0000" goes to onJsonResult, any other code to onResult. */
    public void handleResult(JSONObject json, ResultCallback callback, boolean notifyOnSuccess) {
        String code = json.optString("resultCode");
        resultCode = code;
        resultMessage = json.optString("resultMessage");
        if (callback == null) return;
        if ("0000".equals(code)) {
            if (!notifyOnSuccess) return;
            try {
                callback.onJsonResult(json);
            } catch (JSONException e) {
                callback.onResult("0004", e.getMessage());
            }
        } else {
            callback.onResult(code, resultMessage);
        }
    }

    /** A registration answer through SdkNetworkHandler: failures go to the listener. */
    public void processResponse(JSONObject json) {
        requesting = false;
        resultCode = json.optString("resultCode");
        resultMessage = json.optString("resultMessage");
        if (!"0000".equals(resultCode) && listener != null) {
            listener.onMessage(resultCode, resultMessage);
        }
    }

    public void sendRequest(String action, ArrayList<NameValuePair> params) {
        post(action, params, new SdkNetworkHandler(this));
    }

    public void sendLog(Context context, String action, ArrayList<NameValuePair> params) {
        getInstance(context);
        post(action, params, new LogResultHandler(this));
    }

    /** Logs a failed action to the server (SL0010). */
    public void sendErrorLog(String actionStep, String code, String message, String time) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("svcCd", serviceCode));
        params.add(new BasicNameValuePair("equipNo", getEquipNo()));
        params.add(new BasicNameValuePair("actStep", actionStep));
        params.add(new BasicNameValuePair("errCd", code));
        params.add(new BasicNameValuePair("errMsg", message));
        params.add(new BasicNameValuePair("errTime", time));
        post("/log/SL0010.action", params, new LogResultHandler(this));
    }

    public ArrayList<NameValuePair> addCommonParams(ArrayList<NameValuePair> params) {
        ArrayList<NameValuePair> all = new ArrayList<NameValuePair>();
        all.add(new BasicNameValuePair("appKey", appKey));
        all.add(new BasicNameValuePair("osTyp", "A"));
        all.add(new BasicNameValuePair("osVer", Build.VERSION.RELEASE));
        all.addAll(params);
        return all;
    }

    public String getEquipNo() {
        String id = appContext == null ? null
                : Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences("SaveData", Context.MODE_PRIVATE);
    }

    /**
     * Session values (putData/getData: the SDK's own, AppPreferences, which the stamp views read)
     * and kept values (saveData/loadData); "" when unset.
     */
    public void putData(String key, String value) {
        AppPreferences.getInstance().putValue(key, value);
    }

    public String getData(String key) {
        return AppPreferences.getInstance().getValueOrDefault(key, "");
    }

    public void saveData(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public String loadData(String key) {
        return prefs().getString(key, "");
    }

    public String getValue(String key) {
        return appContext == null ? "" : getData(key);
    }

    public double getLatitude() {
        Location l = lastLocation();
        return l == null ? 0.0 : l.getLatitude();
    }

    public double getLongitude() {
        Location l = lastLocation();
        return l == null ? 0.0 : l.getLongitude();
    }

    private Location lastLocation() {
        try {
            LocationManager lm = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
            Location l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return l != null ? l : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
