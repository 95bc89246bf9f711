package com.lordara.cpv.crl.fetcher;

import java.security.cert.X509CRL;

/**
 * CRL을 가져올 때 사용
 *
 */
public class CRLFetcher {

	/**
	 * 기준 주소와 CDP를 결합한 주소로부터 CRL Data을 가져온다.
	 *
	 * @param uriCdp CDP
	 * @param baseUri 기준 주소
	 * @param doCache cache 사용 여부
	 * @return X509CRL
	 * @throws TransportException
	 */
	public static X509CRL fetchFromBase(String uriCdp, String baseUri, boolean doCache) throws TransportException {
		// The parts are joined with one slash as given: base "B" and CDP "c.crl" give "B/c.crl". A
		// base already ending in a slash yields two.
		CRLDataTransporter transporter = TransporterFactory.create(baseUri + "/" + uriCdp);
		transporter.setCacheEnabled(doCache);
		return transporter.fetch();
	}

	/**
	 * CDP url로 부터 CRL data를 읽어 X509CRL 객체를 생성해 반환한다.
	 *
	 * @param url CDP url
	 * @param doCache cache 사용 여부
	 * @return X509CRL.
	 * @throws TransportException errors during fetching CRL from CDP.
	 */
	public static X509CRL fetch(String url, boolean doCache) throws TransportException {
		// The transporter type follows the URL prefix, as decided in TransporterFactory.
		CRLDataTransporter transporter = TransporterFactory.create(url);
		transporter.setCacheEnabled(doCache);
		
		return transporter.fetch();
	}
}
