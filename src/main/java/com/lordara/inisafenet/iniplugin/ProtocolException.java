/*
 * When a cause is set, the message is prefixed by the cause's toString and " : ". toString returns
 * that same message rather than the usual class-name form.
 */
package com.lordara.inisafenet.iniplugin;

public class ProtocolException extends LordaraException {
	public static boolean enabled = false;

	///////////////////////////////////////////////////////////////////////////
	// Attributes

	Exception cause;

	@Override
	public String getMessage() {
		return cause == null ? super.getMessage() : cause.toString() + " : "
				+ super.getMessage();
	}

	@Override
	public String toString() {
		return getMessage();
	}
}
