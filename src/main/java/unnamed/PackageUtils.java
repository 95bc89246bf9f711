package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/** Questions about other installed apps. */
public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    /** Installed and enabled. */
    public static boolean isValidPackage(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null && info.applicationInfo != null && info.applicationInfo.enabled;
    }

    /** The installed version name ("" when it has none), or null when the app is not installed. */
    public static String getPackageStatus(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        if (info == null) {
            return null;
        }
        return info.versionName == null ? "" : info.versionName;
    }

    /** Every installed package with its status (as getPackageStatus gives it). */
    public static HashMap<String, String> getPackageStatuses(Context context) {
        HashMap<String, String> statuses = new HashMap<String, String>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            statuses.put(info.packageName, info.versionName == null ? "" : info.versionName);
        }
        return statuses;
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || packageName == null || packageName.length() == 0) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
