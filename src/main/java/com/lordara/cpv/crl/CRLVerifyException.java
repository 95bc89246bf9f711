package com.lordara.cpv.crl;

public class CRLVerifyException extends Exception {

	Exception cause;

	/**
	 * 예외 생성.
	 */
	public CRLVerifyException() {}

	/**
	 * 예외 생성
	 *
	 * @param e 예외 원인.
	 */
	public CRLVerifyException(Exception e) {
		// Only the message is passed to Exception. The original stays in the cause field.
		super(e.getMessage());
		this.cause = e;
	}

	/**
	 * 예외 생성
	 *
	 * @param msg 예외 메시지.
	 */
	public CRLVerifyException(String msg) {
		super(msg);
	}
}
