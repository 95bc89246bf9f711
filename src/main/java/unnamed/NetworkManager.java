/*
 * Prepares and classifies HTTP traffic for the wallet client. RequestTask calls buildEncodedParams
 * for the query string, applyHeaders for the x-sw-* device headers and applyRequestBody for the
 * form or raw body, then decryptResponse and getErrorCode on what comes back. Parameters are
 * sealed into one encrypted "s" field and a swalletToken pair may be appended, but sealing happens
 * only when the caller asks and carrier function "06" or "07" is enabled. getTransactionTime
 * shares AppConfig2.previousDstTime and previousDstValue with RequestTask, so a failed send can
 * roll the stored x-sw-dst value back. The start and request methods submit background tasks whose
 * results reach a Handler.
 */
package unnamed;

import org.apache.http.entity.StringEntity;

import org.apache.http.client.methods.HttpPost;

import org.apache.http.client.utils.URLEncodedUtils;

import org.apache.http.client.entity.UrlEncodedFormEntity;

import org.apache.http.client.methods.HttpRequestBase;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import org.apache.http.client.methods.HttpPut;

import org.apache.http.entity.AbstractHttpEntity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lordara.core.util.URLEncoder;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
    /**
     * Posts obj under code what; a null handler drops the message silently instead of throwing.
     */
    static void postMessage(Handler handler, int what, Object obj) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    /**
     * Returns the form-encoded query string, or null when there are no params and no token is
     * wanted. With encryption on, pairs with null values are skipped and the rest are joined as
     * name=encodedValue and encrypted. The list is then replaced by s, requestCode=1 and an
     * optional swalletToken, giving for example s=<cipher>&requestCode=1&swalletToken=<token>.
     * Without encryption the token is appended to the caller's own list, so calling twice with the
     * same list adds it twice.
     */
    static String buildEncodedParams(Context context, ArrayList<NameValuePair> params, boolean encrypt, boolean addToken) throws UnsupportedEncodingException {
        if (params == null) {
            params = new ArrayList();
        }
        // Sealing needs both the encrypt argument and one of these two carrier functions; with
        // both functions off, the plain branches run even when encrypt is true.
        boolean encryptionEnabled = CarrierInfo.getInstance().isFunctionEnabled(context, "06") || CarrierInfo.getInstance().isFunctionEnabled(context, "07");
        if (params.size() > 0) {
            if (encrypt && encryptionEnabled) {
                StringBuffer stringBuffer = new StringBuffer();
                Iterator it = params.iterator();
                while (it.hasNext()) {
                    NameValuePair requestParam = (NameValuePair) it.next();
                    if (requestParam.getValue() != null) {
                        // The separator goes only between written entries, so skipped null values
                        // leave no stray '&'.
                        if (stringBuffer.length() > 0) {
                            stringBuffer.append('&');
                        }
                        stringBuffer.append(new StringBuilder(String.valueOf(requestParam.getName())).append("=").append(URLEncoder.encode(requestParam.getValue(), "UTF-8")).toString());
                    }
                }
                String encrypted = CryptoUtils.encrypt(context, stringBuffer.toString());
                ArrayList sealedParams = new ArrayList();
                sealedParams.add(new BasicNameValuePair("s", encrypted));
                sealedParams.add(new BasicNameValuePair("requestCode", "1"));
                if (addToken) {
                    String swalletToken = WalletProperties.getInstance().getSwalletToken(context);
                    sealedParams.add(new BasicNameValuePair("swalletToken", swalletToken));
                }
                return URLEncodedUtils.format(sealedParams, "UTF-8");
            } else if (addToken) {
                String swalletToken = WalletProperties.getInstance().getSwalletToken(context);
                params.add(new BasicNameValuePair("swalletToken", swalletToken));
                return URLEncodedUtils.format(params, "UTF-8");
            } else {
                return URLEncodedUtils.format(params, "UTF-8");
            }
        } else if (addToken) {
            String swalletToken = WalletProperties.getInstance().getSwalletToken(context);
            params.add(new BasicNameValuePair("swalletToken", swalletToken));
            return URLEncodedUtils.format(params, "UTF-8");
        } else {
            return null;
        }
    }

    /**
     * Builds a fresh list on each call. x-sw-dst comes from getTransactionTime, which may also
     * renew the stored value, and x-sw-mid is left out when no master id is stored.
     */
    private static ArrayList<NameValuePair> buildCommonHeaders(Context context) {
        ArrayList<NameValuePair> headers = new ArrayList();
        headers.add(new BasicNameValuePair("x-sw-mcc", CarrierInfo.mcc));
        headers.add(new BasicNameValuePair("x-sw-mnc", CarrierInfo.mnc));
        headers.add(new BasicNameValuePair("x-sw-did", DeviceKeyStore.getInstance().getDeviceKey(context)));
        headers.add(new BasicNameValuePair("x-sw-dt", DebugConfig.getAppVersionTypeOrDefault()));
        headers.add(new BasicNameValuePair("x-sw-nt", getNetworkType(context).getCode()));
        headers.add(new BasicNameValuePair("x-sw-date", DeviceUtil.getRequestDate()));
        headers.add(new BasicNameValuePair("x-sw-version", DeviceUtil.getAppVersion(context)));
        headers.add(new BasicNameValuePair("x-sw-dst", getTransactionTime(context)));
        String swalletMasterId = WalletProperties.getInstance().getSwalletMasterId(context);
        if (!TextUtils.isEmpty(swalletMasterId)) {
            headers.add(new BasicNameValuePair("x-sw-mid", swalletMasterId));
        }
        return headers;
    }

    /**
     * Adds the common headers only when the request host equals the current server host or
     * contains the vendor domain. Because the test is indexOf > 0, the domain must appear after
     * position 0, as in a subdomain. A non-null caller list is extended in place. addHeader
     * appends rather than replaces, so a name already in the caller's list is sent twice.
     */
    static void applyHeaders(Context context, HttpRequestBase httpRequest, ArrayList<NameValuePair> headers) {
        String host = httpRequest.getURI().getHost();
        if (AppConfig2.currentServer.getHost().equals(host) || host.indexOf("api.vendor.example") > 0) {
            if (headers == null) {
                headers = buildCommonHeaders(context);
            } else {
                headers.addAll(buildCommonHeaders(context));
            }
        }
        if (headers != null && headers.size() > 0) {
            Iterator it = headers.iterator();
            while (it.hasNext()) {
                NameValuePair requestParam = (NameValuePair) it.next();
                httpRequest.addHeader(requestParam.getName(), requestParam.getValue());
            }
        }
    }

    /**
     * Sets the body of POST and PUT requests and leaves GET and DELETE untouched. A non-empty raw
     * body wins over params and is sent as a UTF-8 string entity. Otherwise params become a form
     * entity: sealed into s, requestCode and an optional swalletToken when encrypt is true and
     * function "06" or "07" is on, or else sent as they are with the token appended to the
     * caller's list. A null list, or an empty one with no token, leaves the request without an
     * entity.
     */
    public static void applyRequestBody(Context context, HttpRequestBase httpRequest, HttpMethod httpMethod, ArrayList<NameValuePair> params, String body, boolean encrypt, boolean addToken) throws UnsupportedEncodingException {
        if (httpMethod != HttpMethod.GET && httpMethod != HttpMethod.DELETE) {
            boolean encryptionEnabled = CarrierInfo.getInstance().isFunctionEnabled(context, "06") || CarrierInfo.getInstance().isFunctionEnabled(context, "07");
            UrlEncodedFormEntity formEntity = null;
            if (body != null && body.length() > 0) {
                AbstractHttpEntity stringEntity = new StringEntity(body, "UTF-8");
                stringEntity.setContentEncoding("UTF-8");
                // httpRequest must be the HttpPost or HttpPut that matches httpMethod, or the
                // casts below throw ClassCastException.
                if (httpMethod == HttpMethod.POST) {
                    ((HttpPost) httpRequest).setEntity(stringEntity);
                } else if (httpMethod == HttpMethod.PUT) {
                    ((HttpPut) httpRequest).setEntity(stringEntity);
                }
            } else {
                LogUtil2.verbose("NetworkManager", "list : " + params);
                if (params != null) {
                    LogUtil2.verbose("NetworkManager", "list.size() : " + params.size());
                    Iterator it;
                    NameValuePair requestParam;
                    if (params.size() > 0) {
                        if (encrypt && encryptionEnabled) {
                            StringBuffer stringBuffer = new StringBuffer();
                            it = params.iterator();
                            while (it.hasNext()) {
                                requestParam = (NameValuePair) it.next();
                                if (requestParam.getValue() != null) {
                                    if (stringBuffer.length() > 0) {
                                        stringBuffer.append('&');
                                    }
                                    // Values are joined here without URL encoding; only the sealed
                                    // fields are form-encoded, by UrlEncodedFormEntity.
                                    stringBuffer.append(new StringBuilder(String.valueOf(requestParam.getName())).append("=").append(requestParam.getValue()).toString());
                                }
                            }
                            String encrypted = CryptoUtils.encrypt(context, stringBuffer.toString());
                            ArrayList sealedParams = new ArrayList();
                            sealedParams.add(new BasicNameValuePair("s", encrypted));
                            sealedParams.add(new BasicNameValuePair("requestCode", "1"));
                            if (addToken) {
                                sealedParams.add(new BasicNameValuePair("swalletToken", WalletProperties.getInstance().getSwalletToken(context)));
                            }
                            formEntity = new UrlEncodedFormEntity(sealedParams, "UTF-8");
                        } else {
                            if (addToken) {
                                params.add(new BasicNameValuePair("swalletToken", WalletProperties.getInstance().getSwalletToken(context)));
                            }
                            it = params.iterator();
                            while (it.hasNext()) {
                                requestParam = (NameValuePair) it.next();
                            }
                            formEntity = new UrlEncodedFormEntity(params, "UTF-8");
                        }
                    } else if (addToken) {
                        params.add(new BasicNameValuePair("swalletToken", WalletProperties.getInstance().getSwalletToken(context)));
                        formEntity = new UrlEncodedFormEntity(params, "UTF-8");
                    }
                    if (httpMethod == HttpMethod.POST) {
                        if (formEntity != null) {
                            ((HttpPost) httpRequest).setEntity(formEntity);
                        }
                    } else if (httpMethod == HttpMethod.PUT && formEntity != null) {
                        ((HttpPut) httpRequest).setEntity(formEntity);
                    }
                }
            }
        }
    }

    /**
     * An "s" field marks a sealed reply: its bytes are decrypted and parsed as the real JSON
     * object. A reply without it is returned unchanged. Decrypted text that is not valid JSON
     * throws JSONException.
     */
    static JSONObject decryptResponse(Context context, JSONObject response) throws JSONException {
        String sealed = JsonUtils.getString(response, "s");
        if (sealed != null) {
            return new JSONObject(CryptoUtils.decrypt(context, sealed.getBytes()));
        }
        return response;
    }

    /**
     * A resultCode of "1" clears the stored valid-access-token flag; any other code leaves it as
     * it was.
     */
    static void handleInvalidToken(Context context, JSONObject response) {
        String resultCode = JsonUtils.getStringOrDefault(response, "resultCode", false);
        if (resultCode != null && resultCode.equals("1")) {
            WalletProperties.getInstance().setValidAccessToken(context, false);
            LogUtil2.info("NetworkManager", "invalid accessToken");
        }
    }

    /**
     * Falls back to the capitalised "ResultCode" key when "resultCode" yields an empty string, so
     * replies using either spelling give the same code.
     */
    static String getResultCode(JSONObject response) {
        String resultCode = JsonUtils.getStringOrDefault(response, "resultCode", false);
        if (resultCode.length() <= 0) {
            resultCode = JsonUtils.getStringOrDefault(response, "ResultCode", false);
        }
        return resultCode;
    }

    /**
     * Returns the stored x-sw-dst value and renews it when it is empty or older than 1,200,000 ms
     * (20 minutes), so requests within that window reuse one value. On renewal the old time and
     * value are kept in AppConfig2 so RequestTask can restore them if the send fails. The new
     * value is the current local time as HHmmssSSS, so 14:05:09.123 gives "140509123".
     */
    private static String getTransactionTime(Context context) {
        long xSwDstTime = WalletProperties.getInstance().getXSwDstTime(context);
        String xSwDstValue = WalletProperties.getInstance().getXSwDstValue(context);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmssSSS", Locale.getDefault());
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - xSwDstTime > 1200000 || TextUtils.isEmpty(xSwDstValue)) {
            AppConfig2.previousDstTime = xSwDstTime;
            AppConfig2.previousDstValue = xSwDstValue;
            // Cleared before formatting, so a failure in format leaves an empty string rather than
            // the expired value.
            xSwDstValue = "";
            try {
                xSwDstValue = simpleDateFormat.format(new Date(currentTimeMillis));
                WalletProperties.getInstance().setXSwDstTime(context, currentTimeMillis);
                WalletProperties.getInstance().setXSwDstValue(context, xSwDstValue);
            } catch (Exception e) {
                LogUtil2.error("NetworkManager", e.getMessage(), e);
            }
        }
        return xSwDstValue;
    }

    /**
     * Checks mobile (type 0), Wi-Fi (1) and WiMAX (6). Mobile and WiMAX may be absent on a device
     * and are then ignored. Any exception, including a missing Wi-Fi entry, yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo wimaxInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
            if (wimaxInfo == null) {
                available = (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) || wifiInfo.isConnectedOrConnecting();
            } else {
                available = (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) || wifiInfo.isConnectedOrConnecting() || wimaxInfo.isConnectedOrConnecting();
            }
        } catch (Exception e) {
            LogUtil2.error("NetworkManager", e.getMessage(), e);
        }
        return available;
    }

    /**
     * Returns false on any exception, including a device with no Wi-Fi entry, where getNetworkInfo
     * yields null and the call on it throws.
     */
    public static boolean isWifiConnected(Context context) {
        boolean isConnectedOrConnecting;
        try {
            isConnectedOrConnecting = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        } catch (Exception e) {
            LogUtil2.error("NetworkManager", e.getMessage(), e);
            isConnectedOrConnecting = false;
        }
        return isConnectedOrConnecting;
    }

    /**
     * Maps the active connection to the NetworkType sent as x-sw-nt. Wi-Fi gives WIFI and mobile
     * is split by the telephony network type. Any other type, no active connection or any
     * exception gives NA.
     */
    private static NetworkType getNetworkType(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                switch (activeNetworkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        int telephonyType;
                        try {
                            telephonyType = DeviceUtil.getTelephonyManager(context).getNetworkType();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            telephonyType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
                        }
                        switch (telephonyType) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                                return NetworkType.GPRS;
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                                return NetworkType.EDGE;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                return NetworkType.UMTS;
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                                return NetworkType.HSDPA;
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                                return NetworkType.HSUPA;
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                                return NetworkType.HSPA;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                return NetworkType.LTE;
                            // HSPA+ is reported the same as HSPA.
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                return NetworkType.HSPA;
                            default:
                                return NetworkType.NA;
                        }
                    case ConnectivityManager.TYPE_WIFI:
                        return NetworkType.WIFI;
                    default:
                        return NetworkType.NA;
                }
            }
            return NetworkType.NA;
        } catch (Exception e) {
            return NetworkType.NA;
        }
    }

    /**
     * Only logs. The RSSI is read only when the active network is Wi-Fi, and any Throwable is
     * swallowed into a verbose log, so this never throws to its caller.
     */
    public static void logWifiRssi(Context context) {
        String rssiText;
        try {
            int rssi;
            if (getNetworkType(context) == NetworkType.WIFI) {
                WifiInfo connectionInfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
                if (connectionInfo != null) {
                    rssi = connectionInfo.getRssi();
                    rssiText = "Wifi Rssi : ";
                    rssiText = rssiText + rssi;
                } else {
                    rssiText = "WifiInfo is null";
                }
            } else {
                rssiText = "Not wifi";
            }
            LogUtil2.info("NetworkManager", rssiText);
        } catch (Throwable th) {
            LogUtil2.verbose("NetworkManager", th.getMessage() + ": checkNotworkRssi()");
        }
    }

    /**
     * Runs apiRequest through RequestTask on a worker and hands its result map to
     * NetworkResponseDispatcher; the callback is attached after the task is submitted.
     */
    public static void startRequest(Handler handler, Context context, ApiRequest apiRequest) {
        WorkCallable<Void, HashMap<String, Object>> requestTask = new RequestTask(handler, context, apiRequest);
        requestTask.submitTask();
        requestTask.setCallback(new NetworkResponseDispatcher());
    }

    /**
     * Same submit-then-attach pattern; the server info map is delivered through
     * HandlerResultSender.
     */
    public static void requestServerInfo(Context context, Handler handler) {
        WorkCallable<Void, HashMap<String, Object>> nFilterKeyTask = new NFilterKeyTask(context);
        nFilterKeyTask.submitTask();
        nFilterKeyTask.setCallback(new HandlerResultSender(handler));
    }

    /**
     * The String result of ServerCertDownloadTask reaches handler through StringResultHandler.
     */
    public static void requestToken(Context context, Handler handler) {
        WorkCallable<Void, String> serverCertDownloadTask = new ServerCertDownloadTask(context);
        serverCertDownloadTask.submitTask();
        serverCertDownloadTask.setCallback(new StringResultHandler(handler));
    }

    /**
     * The String result of InicisCertDownloadTask reaches handler through StringResultNotifier.
     */
    public static void requestAccountInfo(Context context, Handler handler) {
        WorkCallable<Void, String> inicisCertDownloadTask = new InicisCertDownloadTask(context);
        inicisCertDownloadTask.submitTask();
        inicisCertDownloadTask.setCallback(new StringResultNotifier(handler));
    }

    /**
     * Looks up the exception's simple class name in ExceptionCodeMapper, so a
     * SocketTimeoutException is looked up as "SocketTimeoutException". A null throwable keeps
     * "APP1N9999". When the mapped code is "APP1N1003", the Wi-Fi signal is logged as well.
     */
    static String getErrorCode(Context context, Throwable th) {
        String errorCode = "APP1N9999";
        if (th != null) {
            String simpleName = th.getClass().getSimpleName();
            errorCode = ExceptionCodeMapper.getInstance().getErrorCode(simpleName);
            if ("APP1N1003".equals(errorCode)) {
                logWifiRssi(context);
            }
        }
        return errorCode;
    }
}
