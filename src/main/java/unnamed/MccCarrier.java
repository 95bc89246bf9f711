/*
 * Maps a mobile country code string to a country code and a language tag, which are used in
 * support URLs. forMcc tests the string against each known code and falls back to MCC_310.
 */
package unnamed;

public enum MccCarrier {
	MCC_310("310", "US", "en_us"), // default
	MCC_311("311", "US", "en_us"),
	MCC_313("313", "US", "en_us"),
	MCC_316("316", "US", "en_us"),
	MCC_450("450", "KR", "ko"),
	MCC_234("234", "GB", "en_gb"),
	MCC_235("235", "GB", "en_gb"),
	MCC_208("208", "FR", "fr_fr"),
	MCC_262("262", "DE", "de"),
	MCC_214("214", "ES", "es_es"),
	MCC_505("505", "AU", "en_gb"),
	MCC_724("724", "BR", "es_latn"),
	MCC_250("250", "RU", "ru"),
	MCC_454("454", "HK", "zh_hk"),
	MCC_460("460", "CN", "zh_cn");

	private String mcc = "";
	private String countryCode = "";
	private String language = "";

	MccCarrier(String mcc, String countryCode, String language) {
		this.mcc = mcc;
		this.countryCode = countryCode;
		this.language = language;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * Null or unrecognised input returns MCC_310, because each comparison calls equals on the
	 * literal. For example, "505" gives AU and en_gb, while "999" gives US and en_us. A new
	 * constant also needs its own branch here, since the lookup does not scan values().
	 */
	public static MccCarrier forMcc(String mccStr) {
		MccCarrier result = MCC_310;

		if ("310".equals(mccStr)) {
			result = MCC_310;
		} else if ("311".equals(mccStr)) {
			result = MCC_311;
		} else if ("313".equals(mccStr)) {
			result = MCC_313;
		} else if ("316".equals(mccStr)) {
			result = MCC_316;
		} else if ("450".equals(mccStr)) {
			result = MCC_450;
		} else if ("234".equals(mccStr)) {
			result = MCC_234;
		} else if ("235".equals(mccStr)) {
			result = MCC_235;
		} else if ("208".equals(mccStr)) {
			result = MCC_208;
		} else if ("262".equals(mccStr)) {
			result = MCC_262;
		} else if ("214".equals(mccStr)) {
			result = MCC_214;
		} else if ("505".equals(mccStr)) {
			result = MCC_505;
		} else if ("724".equals(mccStr)) {
			result = MCC_724;
		} else if ("250".equals(mccStr)) {
			result = MCC_250;
		} else if ("454".equals(mccStr)) {
			result = MCC_454;
		} else if ("460".equals(mccStr)) {
			result = MCC_460;
		}
		return result;
	}
}
