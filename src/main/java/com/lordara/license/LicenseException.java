/*
 * Carries a numeric error code and builds its message from a static table indexed by that code.
 * The codes come from a counter in declaration order, and the static initializer then fills the
 * table, so any constructor can look up its text.
 */
package com.lordara.license;

/**
 * Exception thrown when loading or verifying a license fails.
 *
 */
public class LicenseException extends Exception {
    
	private static final long serialVersionUID = -7531133894289209943L;

	/**
	 * Codes start after 20, so the nine constants below get 21 through 29; for example,
	 * errorExpired is 25.
	 */
	static int codeCounter = 20; 
	
	public static final int errorUnexpected = ++codeCounter;
	public static final int errorFileMissing = ++codeCounter;
	public static final int errorBadSignature = ++codeCounter;
	public static final int errorUntrustedHost = ++codeCounter;
	public static final int errorExpired = ++codeCounter;
	public static final int errorAccessDenied = ++codeCounter;
	public static final int errorBadProductSignature = ++codeCounter;
	public static final int errorProductNotLicensed = ++codeCounter;
	public static final int errorMalformedFile = ++codeCounter;
	
	static String []messages = null;
	static {
		initMessages();
	}
	
	/** Error code */
	int code = 0;
	
	/** Construct an exception with only an error code */
	public LicenseException(int code) {
		// Example: code 25 gives a message starting with "[25] " followed by the expiry text.
		super("[" + code + "] " + messages[code]);
		
		this.code = code;
	}
	
	/** Construct an exception with an error code and detail string */
	public LicenseException(int code, String detail) {
		super("[" + code + "] " + messages[code] + " (" + detail + ")");
		
		this.code = code;
	}
	
	private static final void initMessages() {
		// Sized codeCounter+1 so the highest code, 29, is a valid index; slots 0 to 20 stay null.
		messages = new String[codeCounter+1];
		messages[errorUnexpected] = "Unexpected error";
		messages[errorFileMissing] = "라이센스 파일이 존재하지 않습니다";
		messages[errorBadSignature] = "라이센스 파일의 전저서명이 올바르지 않습니다";
		messages[errorUntrustedHost] = "라이센스 정책에 포함된 호스트가 아닙니다";
		messages[errorExpired] = "라이센스 정책의 유효기간이 만료되었습니다";
		messages[errorAccessDenied] = "라이센스 정책에 허가된 접근이 아닙니다";
		messages[errorBadProductSignature] = "제품의 전자서명이 올바르지 않습니다";
		messages[errorProductNotLicensed] = "라이센스 정책에 포함된 제품이 아닙니다";
		messages[errorMalformedFile] = "잘못된 라이센스 파일입니다";
	}
}
