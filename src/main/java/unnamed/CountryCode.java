/*
 * Default carrier data per listed country: each constant holds the three-letter ISO country code,
 * MCC and MNC that CarrierInfo copies when neither the SIM nor the network operator supplies them.
 */
package unnamed;

enum CountryCode {
	USA ("USA", "310", "410"),
	KOR ("KOR", "450", "05"),
	GBR ("GBR", "234", "1"),
	FRA ("FRA", "208", "10"),
	DEU ("DEU", "262", "1"),
	ESP ("ESP", "214", "1"),
	AUS ("AUS", "505", "1"),
	BRA ("BRA", "724", "0"),
	RUS ("RUS", "250", "1"),
	HKG ("HKG", "454", "00"),
	CHN ("CHN", "460", "0");

	private String isoCode = "";
	private String mcc = "";
	private String mnc = "";
	CountryCode(String isoCode, String mcc, String mnc) {
		this.isoCode = isoCode;
		this.mcc = mcc;
		this.mnc = mnc;
	}

	String getIsoCode() {
		return isoCode;
	}

	String getMcc() {
		return mcc;
	}

	String getMnc() {
		return mnc;
	}
}
