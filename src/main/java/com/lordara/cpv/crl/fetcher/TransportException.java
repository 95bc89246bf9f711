package com.lordara.cpv.crl.fetcher;

/**
 * CRL 전송 에러.
 */
public class TransportException extends Exception {

	Exception cause;

	/**
	 * 예외 생성.
	 */
	public TransportException() {
	}

	/**
	 * 예외 생성
	 *
	 * @param e 예외 원인.
	 */
	public TransportException(Exception e) {
		// Only the message is passed to Exception. The original stays in the cause field.
		super(e.getMessage());
		this.cause = e;
	}

}
