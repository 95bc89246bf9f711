/*
 * Builds support page URLs from device and account data. getHelpUrlBase returns the web or the
 * mobile entry point. buildSupportUrl appends a fixed, ordered list of query parameters taken from
 * the carrier info, MccCarrier, the package version, the wallet id and the OS release. getInstance
 * supplies the single instance, and getCarrierName supplies the network operator name.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sec.android.wallet.WalletApplication;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HelpUrlBuilder {
	private static HelpUrlBuilder instance;

	private HelpUrlBuilder() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static HelpUrlBuilder getInstance() {
		if (instance != null) {
			return instance;
		} else {
			instance = new HelpUrlBuilder();
			return instance;
		}
	}

	/**
	 * The context is not read; only isUsingWeb matters, and it chooses between the web path and
	 * the mobile path under the same host.
	 */
	public String getHelpUrlBase(Context context, boolean isUsingWeb) {
		StringBuilder sb = new StringBuilder();

		if (isUsingWeb) {
			sb.append("https://support.example")
				.append("/csweb")
				.append("/auth/gosupport.do");
		} else {
			sb.append("https://support.example")
				.append("/csmobile")
				.append("/auth/gosupport.do");
		}

		return sb.toString();
	}

	/**
	 * Parameters are collected in order and then joined. The first is prefixed by the base URL and
	 * "?", the rest by "&", and each value is URL-encoded as UTF-8. For example, with an unknown
	 * carrier MCC the result starts with base?serviceCd=SERVICE_CODE&_common_country=US, since
	 * MccCarrier falls back to its US entry. Any exception in the try block, including one from
	 * encoding a null value, is swallowed, and the text built so far is returned; that text can be
	 * empty.
	 */
	public String buildSupportUrl(Context context, String account,
			String helpActionUrl, String helpUrlBase, boolean isUsingWeb) {

		StringBuffer buffer = new StringBuffer();
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		try {

			MccCarrier mccCarrier = MccCarrier.forMcc(CarrierInfo.mcc);
			String country = mccCarrier.getCountryCode();
			String language = mccCarrier.getLanguage();
			String mcc = CarrierInfo.mcc;
			String mnc = CarrierInfo.mnc;
			// A null account is sent as an empty email parameter, so the encode step does not fail
			// on it.
			account = (account == null) ? "" : account;
			String brandNm = HelpUrlBuilder.getCarrierName(context);
			String model = CarrierInfo.model;
			String version = null;
			try {
				if (context != null) {
					version = context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionName;
				}
			} catch (PackageManager.NameNotFoundException nnfE) {
			}

			requestParams.add(new BasicNameValuePair("serviceCd",
					"SERVICE_CODE"));
			requestParams.add(new BasicNameValuePair("_common_country", country));
			requestParams.add(new BasicNameValuePair("_common_lang", language));
			requestParams.add(new BasicNameValuePair("targetUrl", helpActionUrl));
			requestParams.add(new BasicNameValuePair("chnlCd",
					"odc"));
			requestParams.add(new BasicNameValuePair("mcc", mcc));
			requestParams.add(new BasicNameValuePair("email", account));
			requestParams.add(new BasicNameValuePair("mnc", mnc));
			requestParams.add(new BasicNameValuePair("brandNm", brandNm));
			requestParams.add(new BasicNameValuePair("dvcModelCd", model));
			requestParams.add(new BasicNameValuePair("odcVersion", "Example Store " + version));

			WalletProperties wp = WalletProperties.getInstance();
			WalletApplication wa = WalletApplication.getInstance();
			String guid = wp.getSwalletId(wa.getApplicationContext());

			String osversion = Build.VERSION.RELEASE;

			requestParams.add(new BasicNameValuePair("guid", guid));

			requestParams.add(new BasicNameValuePair("dvcOSVersion", "Android"
					+ " " + osversion));

			// Only MCC "460" adds the isChn flag, because forMcc returns MCC_460 for that string
			// alone.
			if (mccCarrier == MccCarrier.MCC_460) {
				requestParams.add(new BasicNameValuePair("isChn", "true"));
			}

			int size = requestParams.size();
			for (int i = 0; i < size; i++) {

				if (i == 0) {
					buffer.append(helpUrlBase
							+ "?"
							+ requestParams.get(i).getName()
							+ "="
							+ URLEncoder.encode(
									requestParams.get(i).getValue(), "UTF-8"));
				} else {
					buffer.append("&"
							+ requestParams.get(i).getName()
							+ "="
							+ URLEncoder.encode(
									requestParams.get(i).getValue(), "UTF-8"));
				}
			}
		} catch (Exception e) {
		}

		return buffer.toString();
	}

	/**
	 * Network Operator name(SKT/KT/LGt 등)을 가져온다.<br>
	 * <br>
	 * Telephony Manager로부터 통신사업자명을 가져온다. 유심이 준비되지 않은 경우 빈 문자열로 셋팅한다.
	 * 
	 * @param context
	 *            : null이면 null을 반환한다.
	 * 
	 */
	private static String getCarrierName(Context context) {

		TelephonyManager telManager = null;
		String carrierName = null;

		if (context != null) {

			try {

				// 모바일 네트워크 기기 정보 관리자
				telManager = DeviceUtil
						.getTelephonyManager(context);

			} catch (NullPointerException e) {
			} catch (Exception e) {
			}

			// 유심이 없는 경우가 존재
			if (telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
				carrierName = telManager.getNetworkOperatorName();
			} else {
				carrierName = "";
			}
		}
		return carrierName;
	}

}
