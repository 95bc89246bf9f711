package com.lordara.inisafenet.iniplugin;

public class LordaraException extends Exception {
	/**
	 * Default Constructor.
	 */
	public LordaraException() {
		super("LordaraException");
	}

	/**
	 * Create an LordaraException with the specified detail message.
	 * It is not mandatory to pass a message.
	 *
	 * @param strMsg A detail message describing this exception.
	 * It is recommended to pass a message such as which object and method is
	 * unavailable and caused this exception.
	 */
	public LordaraException(String strMsg) {
		super(strMsg);
	}
}
