package com.nortadex.echosdk.exception;

import android.content.Context;

public class CommonException extends Exception{
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -8733329168932640573L;

	private String errorCode;


	/**
	 * The context is not kept; only the code and the message are.
	 */
	public CommonException(Context context, String errorCode, String message) {
		super(message);
		
		this.errorCode = errorCode;
	}
	//	에러 코드 반환
	public String getErrorCode() {
		return errorCode;
	}

	//	toString - 에러 코드와 에러 메시지 반환
	@Override
	public String toString() {
		
		// Produces e.g. "[errorCode : E1^]# [errorMessage : fail^]#
		// [com.nortadex.echosdk.exception : ]" when no cause is set.
		StringBuilder builder = new StringBuilder();
		builder.append("[errorCode : ");
		builder.append(getErrorCode());
		builder.append("^]").append("# ");
		builder.append("[errorMessage : ");
		builder.append(getMessage());
		builder.append("^]").append("# ");
		builder.append("[com.nortadex.echosdk.exception : ");
		// A missing cause gives empty text rather than "null".
		builder.append(getCause() == null ? "" : getCause().toString());
		builder.append("]");
		
		return builder.toString();
	}
	

}
