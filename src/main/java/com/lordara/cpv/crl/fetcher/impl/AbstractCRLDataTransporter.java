package com.lordara.cpv.crl.fetcher.impl;

import com.lordara.cpv.crl.fetcher.CRLDataTransporter;

/**
 * CRLTransporter 생성을 위한 추상 클래스.
 *
 */
public abstract class AbstractCRLDataTransporter implements CRLDataTransporter {

	/**
	 * CDP 주소
	 */
	protected String url;

	/**
	 * Content-type header value
	 */
	protected String contentType;
	
	/**
	 * cache enabled or not.
	 */
	protected boolean cacheEnabled;

	/**
	 * 생성자.
	 */
	protected AbstractCRLDataTransporter() {
	}

	/**
	 * 생성자.
	 *
	 * @param url CDP 주소
	 */
	public AbstractCRLDataTransporter(String url) {
		// The address is stored unchecked. The protected no-argument constructor leaves url null,
		// so a subclass using it must set url before fetch.
		this.url = url;
	}
	
	/**
	 * Set if CRL data is cached.
	 * 
	 * @param cacheEnabled cached or not.
	 */
	@Override
	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

}
