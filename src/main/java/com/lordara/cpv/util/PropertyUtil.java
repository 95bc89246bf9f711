/*
 * Reads typed values from Properties, returning the given default when the key is absent.
 */
package com.lordara.cpv.util;

import java.util.Properties;
import java.util.StringTokenizer;

public class PropertyUtil {
	public static int getInt(Properties prop, String key, int defaultValue) {
		int ret = defaultValue;
		String val = prop.getProperty(key, null);

		try {
			if (val != null) {
				// "0x1F" and "#1F" both parse as hexadecimal 31, while "31" parses as decimal; an
				// unparsable value keeps the default.
				if (val.startsWith("0x")) {
					ret = Integer.valueOf(val.substring(2), 16).intValue();
				} else if (val.startsWith("#")) {
					ret = Integer.valueOf(val.substring(1), 16).intValue();
				} else {
					ret = Integer.valueOf(val).intValue();
				}
			}
		} catch (NumberFormatException e) {; // ignore
		}

		return ret;
	}

	public static String getString(Properties prop, String key, String defaultValue) {
		String ret = defaultValue;
		String val = prop.getProperty(key, null);

		if (val != null) {
			ret = val;
		}

		return ret;
	}

	public static boolean getBoolean(Properties prop, String key, boolean defaultValue) {
		boolean ret = defaultValue;
		String val = prop.getProperty(key, null);

		if (val != null) {
			// A present value other than "true" in any letter case yields false, not the default.
			if ("true".equalsIgnoreCase(val)) {
				ret = true;
			} else {
				ret = false;
			}
		}

		return ret;
	}

	public static String[] splitTokens(String str) {
		// Empty fields vanish, because StringTokenizer skips consecutive delimiters: "a||b" gives
		// ["a", "b"].
		StringTokenizer st = new StringTokenizer(str, "|");
		int len = st.countTokens();
		String[] ret = new String[len];
		for (int i=0; i<len; i++) {
			ret[i] = st.nextToken();
		}
		return ret;
	}

	public static String[] getStringArray(Properties prop, String key, String[] defaultValue) {
		String[] ret = defaultValue;
		String val = prop.getProperty(key, null);

		if (val != null) {
			ret = splitTokens(val);
		}
	
		return ret;
	}
}
