/*
 * Process-wide singleton that caches four string values stored encrypted in WalletProperties. The
 * constructor decrypts each stored value once, and each setter encrypts the new value, saves it
 * and updates the cache. The cache lives in static fields, so every reference sees the same
 * values. It also builds a time-stamped encrypted token from the first value, keeps a pending key
 * in memory only, and tracks notification IDs in WalletProperties so they can be cancelled
 * together.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;

/**
 * A utility class which is used for accessing the cached secure values
 */

public class SecureKeyStore {

	/**
	 * Set only by the first getInstance call, and used by the constructor and the notification
	 * methods.
	 */
	private static Context appContext = null;

	/**
	 * Kept in memory only and never saved to WalletProperties.
	 */
	private String pendingKey = "";

	private String lastSignedToken = "";

	private static SecureKeyStore instance = null;

	/**
	 * mappingID
	 */
	private static String cachedValue1 = "";
	/**
	 * token
	 */
	private static String cachedValue2 = "";
	/**
	 * The third and fourth values are loaded from getCloCcLast4 and getCloCcType and saved through
	 * the matching setters.
	 */
	private static String cachedValue3 = "";
	private static String cachedValue4 = "";

	private SecureKeyStore() {
		String gCacheValue1 = WalletProperties.getInstance()
				.getCloMappingId(appContext);
		String gCacheValue2 = WalletProperties.getInstance().getCloToken(
				appContext);
		String gCacheValue3 = WalletProperties.getInstance().getCloCcLast4(
				appContext);
		String gCacheValue4 = WalletProperties.getInstance().getCloCcType(
				appContext);

		// An empty or missing stored value is skipped, so that field keeps its initial empty
		// value.
		if (!TextUtils.isEmpty(gCacheValue1)) {
			cachedValue1 = CryptoUtil.decrypt(appContext, gCacheValue1);
		}
		if (!TextUtils.isEmpty(gCacheValue2)) {
			cachedValue2 = CryptoUtil.decrypt(appContext, gCacheValue2);
		}
		if (!TextUtils.isEmpty(gCacheValue3)) {
			cachedValue3 = CryptoUtil.decrypt(appContext, gCacheValue3);
		}
		if (!TextUtils.isEmpty(gCacheValue4)) {
			cachedValue4 = CryptoUtil.decrypt(appContext, gCacheValue4);
		}
	}

	public static SecureKeyStore getInstance(Context context) {
		// Only the first caller's context is kept, and contexts passed later are ignored.
		if (instance == null) {
			appContext = context;
			instance = new SecureKeyStore();
		}
		return instance;
	}

	public String getCachedValue1() {
		return cachedValue1;
	}

	public void setCachedValue1(Context context, String cachedValue1) {
		// Encrypts with the caller's context, saves the ciphertext, then updates the plain cache,
		// so if encrypt throws, the cache keeps its old value.
		String cloMappingId = CryptoUtil.encrypt(context, cachedValue1);
		WalletProperties.getInstance()
				.setCloMappingId(context, cloMappingId);
		SecureKeyStore.cachedValue1 = cachedValue1;
	}

	public String getCachedValue2() {
		return cachedValue2;
	}

	public void setCachedValue2(Context context, String cachedValue2) {
		String cloToken = CryptoUtil.encrypt(context, cachedValue2);
		WalletProperties.getInstance().setCloToken(context, cloToken);
		SecureKeyStore.cachedValue2 = cachedValue2;
	}

	public String getCachedValue3() {
		return cachedValue3;
	}

	public void setCachedValue3(Context context, String cachedValue3) {
		String gCacheValue3 = CryptoUtil.encrypt(context, cachedValue3);
		WalletProperties.getInstance()
				.setCloCcLast4(context, gCacheValue3);
		SecureKeyStore.cachedValue3 = cachedValue3;
	}

	public String getCachedValue4() {
		return cachedValue4;
	}

	public void setCachedValue4(Context context, String cachedValue4) {
		String gCacheValue4 = CryptoUtil.encrypt(context, cachedValue4);
		WalletProperties.getInstance().setCloCcType(context,
				gCacheValue4);
		SecureKeyStore.cachedValue4 = cachedValue4;
	}

	public String signToken(Context context) {
		// The plain text is the first cached value followed by the time in whole seconds; for
		// example, "abc" at 12345 seconds gives "abc12345" before encryption. The result is also
		// kept in lastSignedToken.
		String plain = cachedValue1 + currentTimestamp();
		lastSignedToken = CryptoUtil.encrypt(context, plain);
		return lastSignedToken;
	}

	public String getPendingKey() {
		return pendingKey;
	}

	public void setPendingKey(String pendingKey) {
		this.pendingKey = pendingKey;
	}

	public String currentTimestamp() {
		// Integer division drops the remainder, so 12345678 ms becomes "12345".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public void clearNotifications() {
		NotificationManager nm = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		HashSet<String> gCloNotificationIds = WalletProperties.getInstance()
				.getCloNotificationIds(appContext);

		// Cancels each tracked notification by the int parsed from its stored string.
		for (String idString : gCloNotificationIds) {
			nm.cancel(NumberParser.parseIntOrZero(idString));
		}
		// Removing the set from itself empties it, and the empty set is then saved so tracking
		// starts over.
		gCloNotificationIds.removeAll(gCloNotificationIds);

		WalletProperties.getInstance().setCloNotificationIds(appContext,
				gCloNotificationIds);
	}

	public void addNotification(int id) {
		HashSet<String> gCloNotificationIds = WalletProperties.getInstance()
				.getCloNotificationIds(appContext);

		// IDs are stored as strings in a set, so adding the same ID twice keeps one entry.
		gCloNotificationIds.add(String.valueOf(id));

		WalletProperties.getInstance().setCloNotificationIds(appContext,
				gCloNotificationIds);

	}

}
