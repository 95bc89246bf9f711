/*
 * Null-safe string helpers: text counts as present when non-null and non-empty, and absent text
 * becomes "".
 */
package com.melvivio.nfilter.util;

public class StringMisc {

	public static String emptyIfBlank(String s) {
		return hasText(s) ? s : "";
	}

	public static boolean hasText(String s) {
		return s != null && s.length() > 0;
	}
}
