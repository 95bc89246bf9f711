package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;

import com.google.zxing.BarcodeFormat;
import com.sec.android.wallet.WalletApplication;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers the screens share: device and SIM state, the carrier's feature switches (the
 * national function codes CarrierInfo holds: "05" eSE, "12" multi-PG, "14" PnC), network state,
 * packages, dates, text and barcode images, and the return to an external caller.
 */
public class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    private static final String PREFS = "device_util";
    private static final List<Activity> activities = new ArrayList<Activity>();

    // ---- telephony, SIM and device ----

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** True when the SIM serial differs from the one seen on the last start (the first start records it). */
    public static boolean isUsimChanged(Context context) {
        return changedSince(context, "sim_serial", readSimSerial(context));
    }

    /** True when the subscriber id differs from the one seen on the last start. */
    public static boolean isImsiChanged(Context context) {
        return changedSince(context, "imsi", readImsi(context));
    }

    private static String readSimSerial(Context context) {
        try {
            return getTelephonyManager(context).getSimSerialNumber();
        } catch (Exception e) {
            return null;
        }
    }

    private static String readImsi(Context context) {
        try {
            return getTelephonyManager(context).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean changedSince(Context context, String key, String current) {
        if (current == null) {
            current = "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String last = prefs.getString(key, null);
        if (!current.equals(last)) {
            prefs.edit().putString(key, current).commit();
        }
        return last != null && !last.equals(current);
    }

    public static String getDeviceSerial(Context context) {
        String serial = WalletProperties.getInstance().getSerialNum();
        return TextUtils.isEmpty(serial) ? Build.SERIAL : serial;
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static String getTopActivityName(Context context) {
        ComponentNameHolder top = topTask(context);
        return top == null ? "" : top.top;
    }

    public static String getBaseActivityName(Context context) {
        ComponentNameHolder top = topTask(context);
        return top == null ? "" : top.base;
    }

    private static class ComponentNameHolder {
        String top;
        String base;
    }

    @SuppressWarnings("deprecation")
    private static ComponentNameHolder topTask(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks == null || tasks.isEmpty()) {
                return null;
            }
            ComponentNameHolder holder = new ComponentNameHolder();
            ActivityManager.RunningTaskInfo task = tasks.get(0);
            holder.top = task.topActivity == null ? "" : task.topActivity.getClassName();
            holder.base = task.baseActivity == null ? "" : task.baseActivity.getPackageName();
            return holder;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- screen ----

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTabletDevice(Context context) {
        return isTablet(context);
    }

    public static boolean isTabletDevice() {
        return isTablet(WalletApplication.getInstance());
    }

    public static boolean isPhoneDevice(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE && !isTablet(context);
    }

    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSmallScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /** Whether text at the given size (sp) is wider than the given width (dp). */
    public static boolean isTextTooLong(Context context, String text, int textSizeSp, int widthDp) {
        if (text == null) {
            return false;
        }
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics()));
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
                context.getResources().getDisplayMetrics());
        return paint.measureText(text) > width;
    }

    /** Expand/collapse arrows get a text label when a screen reader is on. */
    public static boolean useTextArrow() {
        Context context = WalletApplication.getInstance();
        if (context == null) {
            return false;
        }
        android.view.accessibility.AccessibilityManager am = (android.view.accessibility.AccessibilityManager)
                context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    // ---- region and carrier functions ----

    public static boolean isChinaUser() {
        return "460".equals(CarrierInfo.mcc) || "CN".equalsIgnoreCase(CarrierInfo.countryCode);
    }

    public static boolean isChinaDevice(Context context) {
        return isChinaUser();
    }

    public static boolean isChinaDevice() {
        return isChinaUser();
    }

    public static boolean isChinaModel() {
        return isChinaUser();
    }

    /** Payment cards are managed on the device's NFC secure element (eSE mode). */
    public static boolean isNfcManageEnabled(Context context) {
        return isEseMode(context);
    }

    private static boolean function(Context context, String code) {
        return context != null && CarrierInfo.getInstance().isFunctionEnabled(context, code);
    }

    public static boolean isEseMode(Context context) {
        return function(context, "05") && WalletProperties.getInstance().isSupportEseService(context);
    }

    public static boolean isPncSupported(Context context) {
        return function(context, "14");
    }

    public static boolean isPncDevice(Context context) {
        return isPncSupported(context);
    }

    public static boolean isPncAvailable(Context context) {
        return isPncSupported(context);
    }

    /** Payment gateway (card registration through the PG) is offered: not on PnC devices. */
    public static boolean isPgAvailable(Context context) {
        return !isPncSupported(context);
    }

    public static boolean isMultiPg(Context context) {
        return function(context, "12");
    }

    public static boolean isMultiPgSupported(Context context) {
        return isMultiPg(context);
    }

    public static boolean isMultiPgEnabled(Context context) {
        return isMultiPg(context);
    }

    public static boolean isMultiPgMode(Context context) {
        return isMultiPg(context);
    }

    public static boolean isMultiPgAvailable(Context context) {
        return isMultiPg(context);
    }

    public static boolean isMultiPgPrimary(Context context) {
        return isMultiPg(context);
    }

    /** Multi-PG next to the eSE, where the eSE cards come first. */
    public static boolean isMultiPgSecondary(Context context) {
        return isMultiPg(context) && isEseMode(context);
    }

    /** The PIN is kept by the payment partner, not the wallet: multi-PG on a PnC device. */
    public static boolean isExternalPin(Context context) {
        return isMultiPg(context) && isPncSupported(context);
    }

    public static boolean isRestrictedCarrier(Context context) {
        return isMultiPg(context) && !isPhoneDevice(context);
    }

    public static boolean isPaypalSupported(Context context) {
        return !isChinaDevice(context) && !isPncSupported(context);
    }

    public static boolean isPaypalLinkMode(Context context) {
        return isPaypalSupported(context);
    }

    public static boolean isPaypalDownloadEnabled(Context context) {
        return isPaypalSupported(context);
    }

    public static boolean isCouponSupported(Context context) {
        return function(context, "04");
    }

    public static boolean isDomesticCardIconShown(Context context) {
        return !isChinaDevice(context);
    }

    public static boolean isGuideItemEnabled(Context context) {
        return function(context, "06") || function(context, "07");
    }

    public static boolean isBindingAllowed(Context context) {
        return context != null && !TextUtils.isEmpty(WalletProperties.getInstance().getSwalletId(context));
    }

    public static boolean isDeviceSupported(Context context) {
        return isPncSupported(context);
    }

    public static boolean isSupportedDevice(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION);
    }

    public static boolean isDeviceReady(Context context) {
        return isPncSupported(context) && isNetworkAvailable(context);
    }

    public static boolean isLoginAvailable() {
        return isNetworkAvailable(WalletApplication.getInstance());
    }

    /** The stored update version is newer than the installed one. */
    public static boolean isUpdateNeeded(Context context) {
        String latest = WalletProperties.getInstance().getUpdateVersion(context);
        return !TextUtils.isEmpty(latest) && DeviceChecks.isNewerVersion(latest, getAppVersion(context));
    }

    public static boolean isForceUpdateNeeded(Context context) {
        return isUpdateNeeded(context) && !TextUtils.isEmpty(WalletProperties.getInstance().getUpdateUrl1(context));
    }

    /** Extra server values ("List", "Issue"); this build is given none, so null. */
    public static String getValue(String key) {
        return null;
    }

    // ---- network ----

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOfflineMode(Context context) {
        return !isNetworkAvailable(context);
    }

    private static boolean isConnectedType(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == type;
    }

    public static boolean isWifiConnected(Context context) {
        return isConnectedType(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileNetworkConnected(Context context) {
        return isConnectedType(context, ConnectivityManager.TYPE_MOBILE);
    }

    // ---- packages ----

    public static boolean isPackageInstalled(Context context, String packageName) {
        return PackageUtils.isPackageInstalled(context, packageName);
    }

    public static boolean isPackageAvailable(Context context, String packageName) {
        return isPackageEnabled(context, packageName);
    }

    /** Installed and not disabled. */
    public static boolean isPackageEnabled(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAppEnabled(Context context, String packageName) {
        return isPackageEnabled(context, packageName);
    }

    // ---- activities of an external flow ----

    public static void addActivity(Activity activity) {
        synchronized (activities) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    public static void registerActivity(Activity activity) {
        addActivity(activity);
    }

    /** Closes the earlier screens of the flow and keeps this one. */
    public static void prepareActivity(Activity activity) {
        synchronized (activities) {
            for (Activity a : activities) {
                if (a != activity && !a.isFinishing()) {
                    a.finish();
                }
            }
            activities.clear();
            activities.add(activity);
        }
    }

    public static void initLogin(Context context) {
        synchronized (activities) {
            activities.clear();
        }
    }

    /**
     * Sends the external caller (web page or app that opened the wallet) back its page: the
     * "cancelUrl" of the extras when cancelled, else the "returnUrl".
     */
    public static void returnToCaller(Context context, Bundle extras, boolean cancel) {
        if (context == null || extras == null) {
            return;
        }
        String url = extras.getString(cancel ? "cancelUrl" : "returnUrl");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil2.error(TAG, "returnToCaller: " + e.getMessage());
        }
    }

    public static void notifyFailure(Context context, Bundle extras, boolean cancel) {
        returnToCaller(context, extras, cancel);
    }

    public static void notifyCaller(Context context, Bundle extras, boolean cancel) {
        returnToCaller(context, extras, cancel);
    }

    public static void sendCancelResult(Context context, Bundle extras, boolean cancel) {
        returnToCaller(context, extras, cancel);
    }

    public static void saveCountryStipulation(Context context, Bundle extras, boolean cancel) {
        returnToCaller(context, extras, cancel);
    }

    // ---- dates ----

    public static String formatCurrentTime(String pattern, Context context) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String formatTime(String pattern, Context context) {
        return formatCurrentTime(pattern, context);
    }

    public static String getCurrentDate(String pattern, Context context) {
        return formatCurrentTime(pattern, context);
    }

    public static String getFormattedDate(String pattern, Context context) {
        return formatCurrentTime(pattern, context);
    }

    /** The request date header: RFC 1123 in GMT. */
    public static String getRequestDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /** Milliseconds of a date in the given pattern; 0 when it does not parse. */
    public static long parseTime(String pattern, String value) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(value).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** "yyyyMMddHHmmss" (or its first 12/8 digits) as "yyyy.MM.dd HH:mm"; other values unchanged. */
    public static String formatDateTime(String value) {
        if (value == null) {
            return "";
        }
        String digits = value.replaceAll("[^0-9]", "");
        if (digits.length() >= 12) {
            return digits.substring(0, 4) + "." + digits.substring(4, 6) + "." + digits.substring(6, 8)
                    + " " + digits.substring(8, 10) + ":" + digits.substring(10, 12);
        }
        if (digits.length() == 8) {
            return digits.substring(0, 4) + "." + digits.substring(4, 6) + "." + digits.substring(6, 8);
        }
        return value;
    }

    // ---- text ----

    /** An amount with thousands separators; non-numbers are returned unchanged. */
    public static String formatAmount(String amount) {
        if (amount == null || "null".equals(amount)) {
            return "0";
        }
        try {
            return new DecimalFormat("#,###").format(Long.parseLong(amount.trim()));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /** A Korean phone number with dashes: 010-1234-5678, 02-123-4567. */
    public static String formatPhoneNumber(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("[^0-9]", "");
        if (digits.startsWith("82") && digits.length() > 10) {
            digits = "0" + digits.substring(2);
        }
        if (digits.startsWith("02") && (digits.length() == 9 || digits.length() == 10)) {
            return digits.substring(0, 2) + "-" + digits.substring(2, digits.length() - 4) + "-"
                    + digits.substring(digits.length() - 4);
        }
        if (digits.length() == 10 || digits.length() == 11) {
            return digits.substring(0, 3) + "-" + digits.substring(3, digits.length() - 4) + "-"
                    + digits.substring(digits.length() - 4);
        }
        return number;
    }

    private static String firstMatch(String regex, String text) {
        if (text == null) {
            return null;
        }
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group() : null;
    }

    /** The first run of 4 to 8 digits of an SMS body (the confirmation number). */
    public static String extractNumber(String text) {
        return firstMatch("\\d{4,8}", text);
    }

    /** The first 6-digit one-time code of an SMS body. */
    public static String extractOtpNumber(String text) {
        return firstMatch("(?<!\\d)\\d{6}(?!\\d)", text);
    }

    /** The first phone number of an SMS body, digits only. */
    public static String extractPhoneNumber(String text) {
        String found = firstMatch("01[016789]-?\\d{3,4}-?\\d{4}", text);
        return found == null ? null : found.replace("-", "");
    }

    /** A name of letters (any script) and spaces, 1 to 20 characters. */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\p{L} ]{1,20}");
    }

    /** Removes line breaks and surrounding blanks; null becomes "". */
    public static String normalize(String text) {
        return text == null ? "" : text.replace("\r", "").replace("\n", "").trim();
    }

    /** Drops control characters; null becomes "". */
    public static String sanitize(String text) {
        return text == null ? "" : text.replaceAll("\\p{Cntrl}", "");
    }

    /**
     * Encodes a value for a content URI path segment, keeping spaces: its callers also hand the
     * same encoding of a sort order ("TKT_SVR_STRE_DT DESC") straight to the provider's query.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Uri.encode(text, " ");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Readies a form value or a whole "javascript:" call for the page (the delete screen's OTP
     * step): line breaks and surrounding blanks go, as normalize does on the add screens; the call's
     * own quotes stay.
     */
    public static String escapeString(String text) {
        return normalize(text);
    }

    /** Escapes quotes for an SQL string literal. */
    public static String escapeSqlString(String text) {
        return text == null ? "" : text.replace("'", "''");
    }

    public static String escapeSelection(String selection) {
        return escapeSqlString(selection);
    }

    public static boolean isNotEmpty(Object... values) {
        return isAllNotEmpty(values);
    }

    /** Every value non-null and, as text, neither empty nor "null". */
    public static boolean isAllNotEmpty(Object[] values) {
        if (values == null) {
            return false;
        }
        for (Object value : values) {
            if (value == null) {
                return false;
            }
            String s = value.toString();
            if (s.length() == 0 || "null".equals(s)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasAllValues(Object[] values) {
        return isAllNotEmpty(values);
    }

    public static boolean isAllValid(Object... values) {
        return isAllNotEmpty(values);
    }

    // ---- barcodes ----

    /** A black-on-white barcode image of the value, or null when it cannot be encoded. */
    public static Bitmap encodeBarcode(String value, BarcodeFormat format, int width, int height) {
        if (value == null || format == null || width <= 0 || height <= 0) {
            return null;
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(value, format, width, height);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            LogUtil2.error(TAG, "encodeBarcode: " + e.getMessage());
            return null;
        }
    }

    public static Bitmap encodeBitmap(String value, BarcodeFormat format, int width, int height) {
        return encodeBarcode(value, format, width, height);
    }
}
