/*
 * Exception whose toString appends the stored JSON text in parentheses after the message.
 */
package com.nortadex.echosdk.exception;

public class JsonException extends Exception {

	private static final long serialVersionUID = -6394558259712166212L;

	private String jsonData;    //실제 데이터

	@Override
	public String toString() {
		return super.getMessage() + "(" + jsonData + ")";
	}

}
