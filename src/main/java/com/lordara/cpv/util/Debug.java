/*
 * Global debug switch: logException prints a stack trace only while the static enabled flag is
 * true.
 */
package com.lordara.cpv.util;

public class Debug {
	public static boolean enabled;

	private Debug() {
		super();
	}

	public static void logException(Exception e) {
		if (isEnabled()) {
			e.printStackTrace();
		}
	}

	/**
	 * @return Returns whether debugging is enabled.
	 */
	public static boolean isEnabled() {
		return enabled;
	}
}
