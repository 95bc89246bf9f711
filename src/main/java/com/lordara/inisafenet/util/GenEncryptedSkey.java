/*
 * Holds a static SEED/CBC/PKCS5Padding transformation name and a logger only.
 */
package com.lordara.inisafenet.util;

import com.lordara.inibase.logger.Logger;

public class GenEncryptedSkey {

    public static String cipherAlgorithm = "SEED/CBC/PKCS5Padding";

    private Logger logger = Logger.getLogger(this.getClass());
;
}
