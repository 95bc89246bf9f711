/*
 * Holds a static string key and no methods.
 */
package com.lordara.inisafenet.util;

public class AESCipher {

	private static String key = "YOUR_AES_KEY_16B";

}
