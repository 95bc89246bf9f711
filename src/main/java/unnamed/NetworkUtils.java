/*
 * Reports whether a Wi-Fi or mobile network is both available and connected, using
 * ConnectivityManager. A null context, a missing service, or any exception while querying counts
 * as no network.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		// Wi-Fi is checked first; the mobile check runs only when Wi-Fi is not connected.
		if(isWifiConnected(context) || isMobileConnected(context)) {
			return true;
		} else {
			return false;
		}
	}
	
	private static boolean isWifiConnected(Context context) {
		if (context == null)
			return false;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		// A device without this network type may return null here; the resulting
		// NullPointerException is caught and gives false.
		try {
			NetworkInfo networkInfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfo.isAvailable() && networkInfo.isConnected())
				return true;
		} catch (Exception e) {
		}
		return false;
	}

	private static boolean isMobileConnected(Context context) {
		if (context == null)
			return false;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		try {
			NetworkInfo networkInfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (networkInfo.isAvailable() && networkInfo.isConnected()) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
}
