package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.sec.android.wallet.WalletApplication;

import java.io.File;

/** Device checks of the login chain: versions, root, SIM, Wi-Fi MAC, location, multi-PG. */
public class DeviceChecks {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/su/bin/su"};

    /**
     * Whether version {@code a} is newer than {@code b}, comparing dot-separated numbers
     * ("1.10.2" > "1.9"); a missing part counts as 0, non-digits are ignored.
     */
    public static boolean isNewerVersion(String a, String b) {
        if (a == null || a.length() == 0) {
            return false;
        }
        if (b == null || b.length() == 0) {
            return true;
        }
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long na = i < pa.length ? number(pa[i]) : 0;
            long nb = i < pb.length ? number(pb[i]) : 0;
            if (na != nb) {
                return na > nb;
            }
        }
        return false;
    }

    private static long number(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    public static String getAppVersion(Context context) {
        return DeviceUtil.getAppVersion(context);
    }

    public static String formatPhoneNumber(String number) {
        return DeviceUtil.formatPhoneNumber(number);
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return DeviceUtil.getTelephonyManager(context);
    }

    /** An su binary on one of the usual paths. */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSimInserted(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        return tm != null && tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT
                && tm.getSimState() != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public static boolean isTablet() {
        return DeviceUtil.isTablet(WalletApplication.getInstance());
    }

    /** The Wi-Fi MAC address ("AA:BB:CC:DD:EE:FF"), or null when there is none. */
    @SuppressWarnings("deprecation")
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean supportsMultiPg(Context context) {
        return DeviceUtil.isMultiPgSupported(context);
    }

    public static boolean isMultiPgEnabled(Context context) {
        return DeviceUtil.isMultiPgEnabled(context);
    }
}
