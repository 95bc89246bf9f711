package com.lordara.cpv.crl.fetcher;

import java.security.cert.X509CRL;

/**
 * CRL Data을 가져오기 위한 interface
 *
 */
public interface CRLDataTransporter {
	
	/**
	 * Set if CRL data is cached.
	 * 
	 * @param cacheEnabled cached or not.
	 */
	public void setCacheEnabled(boolean cacheEnabled);

	/**
	 * CDP url로 부터 CRL data를 읽어 X509CRL 객체를 생성해 반환한다.
	 *
	 * @return X509CRL.
	 * @throws TransportException errors during fetching CRL from CDP.
	 */
	public X509CRL fetch() throws TransportException;
}
