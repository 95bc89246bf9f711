/*
 * Exception whose toString prints its message followed by the integer status code in parentheses.
 */
package com.nortadex.echosdk.exception;

public class RestClientException extends Exception {

	private static final long serialVersionUID = -6638588516163582718L;

	private int statusCode;    // 스태터스 코드

	@Override
	public String toString() {
		return super.getMessage() + "(" + statusCode + ")";
	}
}
