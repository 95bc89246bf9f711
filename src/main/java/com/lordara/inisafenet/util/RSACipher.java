/*
 * Builds one shared initialisation vector from a fixed sixteen-byte string, once, at class load.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.wrapper.crypto.IvParameterSpec;

public class RSACipher {
    private static String ivSource = "INISAFE NETWORK.";
    private static IvParameterSpec iv = new IvParameterSpec(ivSource.getBytes());
}
