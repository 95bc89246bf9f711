/*
 * Detects the device's carrier codes (MCC, MNC and three-letter country code) and its model into
 * static fields, and keeps a per-code table of national function flags. refreshCarrierInfo fills
 * the static fields through detectCarrier, which falls back from the SIM to the network operator,
 * then to the ro.csc.countryiso_code system property, and finally to an HKG default; DebugConfig
 * overrides are applied afterwards. Server flags arrive through saveServerSettings, are held in
 * the settings map and are persisted as a "code:flag,..." string via WalletProperties.
 * isFunctionEnabled and isRegion203Enabled reload that string lazily when the map is empty.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class CarrierInfo {

	private static final String TAG = "WalletInfo";

	private static CarrierInfo instance = null;

	/**
	 * These are shared as static state by every caller, rewritten on each refreshCarrierInfo call,
	 * and stay empty until the first call.
	 */
	public static String mcc = "";
	public static String mnc = "";
	public static String model = "";
	public static String countryCode = "";
	/** The server's service list as last saved ("code:flag,..."), sent to the Gear as serviceCode. */
	public static String serviceCode = "";

	/**
	 * Holds the device id after the first read. A null token leaves it null, so the next call
	 * reads again. Any non-null value, even an empty one, is kept until the instance is replaced.
	 */
	private String cachedDeviceId = null;

	/**
	 * In-memory code-to-flag table. Null or empty means it is not loaded, which makes the lookups
	 * reload it from the stored string.
	 */
	private HashMap<String, String> settings = null;

	CarrierInfo() {
		init();
	}

	private void init() {

	}

	/**
	 * Creates the shared instance on first use; after resetInstance the next call builds a fresh
	 * one with empty caches.
	 */
	public static CarrierInfo getInstance() {
		if (null == instance) {
			instance = new CarrierInfo();
		}
		return instance;
	}

	public static void resetInstance() {
		instance = null;
	}

	public String getDeviceId(Context context) {
		String deviceId = "";
		if(cachedDeviceId != null){
			deviceId = cachedDeviceId;
		}else{
			deviceId = WalletProperties.getInstance().getSwalletToken(context);
			cachedDeviceId = deviceId;
		}

		return deviceId;
	}

	/**
	 * Fills mcc, mnc and countryCode. A ready SIM with an operator string wins. Otherwise the
	 * network operator is used if the network is available. Otherwise the country comes from the
	 * ro.csc.countryiso_code property and the codes from the matching CountryCode entry.
	 */
	private void detectCarrier(Context context) {
		// read MCC/MNC
		TelephonyManager tm = null;
		// A NullPointerException here is swallowed, so tm stays null and the property fallback at
		// the end of the method runs.
		try{
			tm = DeviceUtil.getTelephonyManager(context);
		}catch (NullPointerException ignore){
		}
		
		if (tm != null) {
			String simOperator = tm.getSimOperator();
			if (!TextUtils.isEmpty(simOperator) && (tm.SIM_STATE_READY == tm.getSimState())) {
				// An operator string is the MCC (first three digits) followed by the MNC; for
				// example "45005" gives mcc "450" and mnc "05".
				mcc = simOperator.substring(0, 3);
				mnc = simOperator.substring(3);

				// convert countryCode to 3 letter ISO
				countryCode = toIso3Country(tm.getSimCountryIso());

			} else {
				String networkOperator = tm.getNetworkOperator();
				if (!TextUtils.isEmpty(networkOperator) && NetworkManager.isNetworkAvailable(context)) {
					mcc = networkOperator.substring(0, 3);
					mnc = networkOperator.substring(3);

					// convert coutryCode to 3 letter ISO
					countryCode = toIso3Country(tm.getNetworkCountryIso());

				} else {
					// if no SIM or network operator is available, detect default Carrier via ro.csc.countryiso_code
					CountryCode carrier = CountryCode.HKG;
					try {
						// SystemProperties is not public API, so it is reached through reflection.
						// Any failure lands in the catch, and the HKG default stands.
						final Class<?> clazz = Class.forName("android.os.SystemProperties");
						final String method = "get";
						final Object[] parameters = new Object[]{"ro.csc.countryiso_code"};
						final String cscCountryCode = (String) (clazz.getMethod(method, new Class[]{String.class}).invoke(clazz, parameters));
						// Only two-letter codes are converted. For example "US" becomes "USA" and
						// selects CountryCode.USA, while a country not listed below keeps HKG.
						if (cscCountryCode != null && cscCountryCode.length() == 2) {
							Locale l = new Locale("en", cscCountryCode);
							String iso3Code = l.getISO3Country();
							if (iso3Code != null) {
								if(iso3Code.equalsIgnoreCase(CountryCode.USA.getIsoCode())) {
									carrier = CountryCode.USA;
								} else if (iso3Code.equalsIgnoreCase(CountryCode.KOR.getIsoCode())) {
									carrier = CountryCode.KOR;
								} else if (iso3Code.equalsIgnoreCase(CountryCode.GBR.getIsoCode())) {
									carrier = CountryCode.GBR;
								} else if (iso3Code.equalsIgnoreCase(CountryCode.FRA.getIsoCode())) {
									carrier = CountryCode.FRA;
								} else if (iso3Code.equalsIgnoreCase(CountryCode.DEU.getIsoCode())) {
									carrier = CountryCode.DEU;
								} else if (iso3Code.equalsIgnoreCase(CountryCode.ESP.getIsoCode())) {
									carrier = CountryCode.ESP;
								} else if (iso3Code.equalsIgnoreCase(CountryCode.AUS.getIsoCode())) {
									carrier = CountryCode.AUS;
								} else if (iso3Code.equalsIgnoreCase(CountryCode.BRA.getIsoCode())) {
									carrier = CountryCode.BRA;
								} else if (iso3Code.equalsIgnoreCase(CountryCode.RUS.getIsoCode())) {
									carrier = CountryCode.RUS;
								} else if (iso3Code.equalsIgnoreCase(CountryCode.CHN.getIsoCode())) {
									carrier = CountryCode.CHN;
								}
							}
						}
					} catch (Exception e) {
						LogUtil2.warn(TAG, "failed get system properties : ro.csc.countryiso_code");
					} finally {
						// This runs in finally, so the fields are set from the chosen entry even
						// when the reflection call throws.
						countryCode = carrier.getIsoCode();
						mcc = carrier.getMcc();
						mnc = carrier.getMnc();
					}
				}
			}
			// Returning here keeps the null-manager fallback below from overwriting the values
			// just set.
			return;
		}

		// if tm is null, detect default Carrier via ro.csc.countryiso_code
		CountryCode carrier = CountryCode.HKG;
		try {
			final Class<?> clazz = Class.forName("android.os.SystemProperties");
			final String method = "get";
			final Object[] parameters = new Object[]{"ro.csc.countryiso_code"};
			final String cscCountryCode = (String) (clazz.getMethod(method, new Class[]{String.class}).invoke(clazz, parameters));
			if (cscCountryCode != null && cscCountryCode.length() == 2) {
				Locale l = new Locale("en", cscCountryCode);
				String iso3Code = l.getISO3Country();
				if(iso3Code != null){
					if(iso3Code.equalsIgnoreCase(CountryCode.USA.getIsoCode())) {
						carrier = CountryCode.USA;
					} else if (iso3Code.equalsIgnoreCase(CountryCode.KOR.getIsoCode())) {
						carrier = CountryCode.KOR;
					} else if (iso3Code.equalsIgnoreCase(CountryCode.GBR.getIsoCode())) {
						carrier = CountryCode.GBR;
					} else if (iso3Code.equalsIgnoreCase(CountryCode.FRA.getIsoCode())) {
						carrier = CountryCode.FRA;
					} else if (iso3Code.equalsIgnoreCase(CountryCode.DEU.getIsoCode())) {
						carrier = CountryCode.DEU;
					} else if (iso3Code.equalsIgnoreCase(CountryCode.ESP.getIsoCode())) {
						carrier = CountryCode.ESP;
					} else if (iso3Code.equalsIgnoreCase(CountryCode.AUS.getIsoCode())) {
						carrier = CountryCode.AUS;
					} else if (iso3Code.equalsIgnoreCase(CountryCode.BRA.getIsoCode())) {
						carrier = CountryCode.BRA;
					} else if (iso3Code.equalsIgnoreCase(CountryCode.RUS.getIsoCode())) {
						carrier = CountryCode.RUS;
					} else if (iso3Code.equalsIgnoreCase(CountryCode.CHN.getIsoCode())) {
						carrier = CountryCode.CHN;
					}
				}
			}
		} catch (Exception e) {
			LogUtil2.warn(TAG, "failed get system properties : ro.csc.countryiso_code");
		} finally {
			countryCode = carrier.getIsoCode();
			mcc = carrier.getMcc();
			mnc = carrier.getMnc();
		}
	}

	public void refreshCarrierInfo(Context context) {
		//read model name
		CarrierInfo.model = Build.MODEL;
		detectCarrier(context);
		
		// Overrides come after detection, so each non-empty DebugConfig value replaces the
		// detected one; empty values leave detection untouched.
		if (DebugConfig.loaded) {
			if (!DebugConfig.mcc.isEmpty()) mcc = DebugConfig.mcc;
			if (!DebugConfig.mnc.isEmpty()) mnc = DebugConfig.mnc;
			if (!DebugConfig.countryCode.isEmpty()) countryCode = DebugConfig.countryCode;
			if (!DebugConfig.modelName.isEmpty()) model = DebugConfig.modelName;
		}
		
		LogUtil2.debug(TAG, "[MCC:" + mcc + "][MNC:" + mnc + "][COUNTRY_CODE:" + countryCode + "][MODEL:" + model + "]");
	}


	/**
	 * Replaces the whole table with the server's entries and skips null keys; every value must be
	 * a String or the cast throws. A null or empty map leaves both the table and the stored string
	 * unchanged.
	 */
	public void saveServerSettings(Context context, LinkedHashTreeMap<String, Object> serverInfo) {

		if (serverInfo != null && !serverInfo.isEmpty()) {
			// clear previous settings instance
			settings = new HashMap<String, String>();

			// key : code, value : flag
			Iterator<Map.Entry<String, Object>> entries = serverInfo.entrySet().iterator();
			String key = "";
			String flag = "";
			Map.Entry<String, Object> entry;
			StringBuilder settingsFormat = new StringBuilder();
			while (entries.hasNext()) {
				entry = entries.next();
				key = entry.getKey();
				flag = (String)entry.getValue();
				if (key != null) {
					settings.put(key, flag);
					settingsFormat.append(key+":"+flag+",");
					logDebug("[SERVER]" + key + ":" + flag);
				}
			}
			// Drops the trailing comma. For entries 04=Y and 203=N the builder holds "04:Y,203:N,"
			// and the saved string is "04:Y,203:N".
			String savedSettings = settingsFormat.substring(0, settingsFormat.length()-1);
			serviceCode = savedSettings;
			saveSettings(context, savedSettings);
		}
	}

	private void saveSettings(Context context, String value) {
		WalletProperties.getInstance().setNationalFunctions(context, value);
	}

	/**
	 * Updates the flag for one code in the table, but only if the table is already loaded, and
	 * always in the persisted string, where "code:value" is appended when the code is not yet
	 * present.
	 */
	public void setNationalFunction(Context context, String code, String value){
		if (settings != null && !settings.isEmpty()) {
			settings.put(code, value);
			logDebug("[setNationalFuntion] " + code + ":" + settings.get(code));
		}

		String curSettings = WalletProperties.getInstance().getNationalFunctions(context);
		// Prefixing a comma makes the match whole-code only, so "4:" cannot match inside "04:".
		// The index found in the prefixed string equals the code's start position in curSettings.
		int index = ("," + curSettings).indexOf("," + code + ":");
		if (index < 0) {
			saveSettings(context, curSettings.isEmpty() ? code + ":" + value : curSettings + "," + code + ":" + value);
			return;
		}
		// Moves past the code and the colon to the flag. For "01:Y,04:N" and code "04", index goes
		// 5, then 7, then 8. Replacing one character with "Y" gives "01:Y,04:Y", so the stored
		// flag is expected to be one character long.
		index += code.length();
		index++;
		StringBuffer sb = new StringBuffer();
		sb.append(curSettings);
		sb.replace(index, index+1, value);
		saveSettings(context, sb.toString());
		logDebug("[setNationalFuntion] " + WalletProperties.getInstance().getNationalFunctions(context));
	}

	public boolean isFunctionEnabled(Context context, String code) {

		// When AppConfig2.disableNationalFunctions is set, codes 04, 06 and 07 report disabled
		// without consulting any stored flag.
		if (AppConfig2.disableNationalFunctions && (code.equals("04") || code.equals("06") || code.equals("07"))) {
			return false;
		}

		// check saved settings info in node.
		if (settings == null || settings.isEmpty()) {
			// get settings data from shared preference by codes.
			loadSettings(WalletProperties.getInstance().getNationalFunctions(context));
		}

		return isEnabledFlag(code);
	}

	/**
	 * Uses the same lazy load as isFunctionEnabled, then reads code 203 without the AppConfig2
	 * override.
	 */
	public boolean isRegion203Enabled(Context context) {
		// check saved settings info in node.
		if (settings == null || settings.isEmpty()) {
			// get settings data from shared preference by codes.
			loadSettings(WalletProperties.getInstance().getNationalFunctions(context));
		}

		return isEnabledFlag("203");
	}

	public boolean hasSavedSettings(Context context) {
		String settingCodes = WalletProperties.getInstance().getNationalFunctions(context);
		if (settingCodes != null && !settingCodes.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the three-letter ISO code for a two-letter one, or an empty string for null or other
	 * lengths. If Locale cannot map the code, getISO3Country throws MissingResourceException and
	 * the ro.csc.countryiso_code property is converted instead; for example "kr" yields "KOR".
	 */
	private String toIso3Country(String code2) {
		try {
			if (code2 != null && code2.length() == 2) {
				Locale l = new Locale("en", code2);
				return l.getISO3Country();
			}
		} catch (Exception e) {
			// fall back to ro.csc.countryiso_code when the given code can't be converted
			try {
				final Class<?> clazz = Class.forName("android.os.SystemProperties");
				final String method = "get";
				final Object[] parameters = new Object[]{"ro.csc.countryiso_code"};
				final String cscCountryCode = (String) (clazz.getMethod(method, new Class[]{String.class}).invoke(clazz, parameters));
				if (cscCountryCode != null && cscCountryCode.length() == 2) {
					Locale l = new Locale("en", cscCountryCode);
					return l.getISO3Country();
				}
			} catch (Throwable e1) {
				LogUtil2.warn(TAG, "failed get system properties : ro.csc.countryiso_code");
			}
		}
		return "";
	}

	private void logDebug(String msg) {
	}

	/**
	 * Rebuilds the table from "code:flag" pairs split on commas. Pieces without a colon are
	 * skipped, and text after a second colon is ignored. Null or empty input leaves an empty
	 * table, so every later lookup reloads again.
	 */
	private void loadSettings(String settingsData) {
		settings = new HashMap<String, String>();
		// each flag value is separated by comma, Y or N.
		if (settingsData != null && !settingsData.isEmpty()) {
			String [] datas = settingsData.split(",");
			if (datas != null && datas.length > 0) {
				// key:value1,key:value2,key:value3 ....
				for (String flagSet : datas) {
					String [] flagSetValue = flagSet.split(":");
					if (flagSetValue != null && flagSetValue.length > 1) {
						// key
						settings.put(flagSetValue[0], flagSetValue[1]);
						logDebug("[SAVE]" + flagSetValue[0] + " : " + settings.get(flagSetValue[0]));
					}
				}
			}
		}
	}

	/**
	 * Only a flag equal to Y, in either case, counts as enabled; a missing code or any other value
	 * returns false.
	 */
	private boolean isEnabledFlag(String key) {
		if (settings != null && !settings.isEmpty()){
			String code = settings.get(key);
			if (code != null && code.equalsIgnoreCase("Y")) {
				return true;
			}
		}
		return false;
	}
}
