/*
 * Holds a logger, a public SEED/CBC/PKCS5Padding transformation name and an INICipher instance; no
 * methods.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.crypto.INICipher;
import com.lordara.inibase.logger.Logger;



public class Encrypt_pw {

    private Logger logger =
            Logger.getLogger(this.getClass());

    public String cipherAlgorithm =
            "SEED/CBC/PKCS5Padding";

    INICipher cipher = new INICipher();

}
