/*
 * Checked exception that pairs a message with a BraberaErrorCode and derives a redirect URL from
 * that code. Each constructor sets the code first and then calls setUrl, so the URL always matches
 * the final code. The message-only form defaults the code to OTHER_ERROR. The code-only form uses
 * a fixed generic message.
 */
package com.brabera.barcodeService.client;

import com.brabera.barcodeService.service.BraberaErrorCode;

public class BarcodeServiceException extends Exception {
	private static final long serialVersionUID = 1L;
	private static final String GENERIC_MESSAGE = "BarcodeServiceException";
	/**
	 * Not final because setUrl assigns it, and a final field could only be assigned directly in
	 * the constructors.
	 */
	private String redirectUrl;
	private final BraberaErrorCode code;
	public static final String BRABERA_URL = "http://www.beam-service.example";

	public BarcodeServiceException(final String error) {
		super(error);		
		code = BraberaErrorCode.OTHER_ERROR;
		setUrl();
	}
		
	public BarcodeServiceException(final String error, final BraberaErrorCode code) {
		super(error);
		this.code = code;
		setUrl();
	}
	
	public BarcodeServiceException(final BraberaErrorCode code) {
		super(GENERIC_MESSAGE);
		this.code = code;
		setUrl();
	}
	
	/**
	 * Only SERVICE_NOT_COMPATIBLE and SERVICE_NOT_INSTALLED set BRABERA_URL; every other code
	 * leaves getRedirectUrl() null. Throws if code is null.
	 */
	private void setUrl() {
		if (this.code.equals(BraberaErrorCode.SERVICE_NOT_COMPATIBLE)
				|| this.code.equals(BraberaErrorCode.SERVICE_NOT_INSTALLED)) {
			this.redirectUrl = BRABERA_URL;
		} else {
			this.redirectUrl = null;
		}
	}
    
	public String getRedirectUrl() {
		return redirectUrl;
	}
	
	public BraberaErrorCode getCode() {
		return code;
	}
	
}
