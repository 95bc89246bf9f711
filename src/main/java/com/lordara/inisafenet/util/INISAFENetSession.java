/*
 * Holds a session key and a signature byte array, both derived at class load from one fixed byte
 * string. An MD5 digest of that string becomes the shared signature, and the same bytes become a
 * SEED/CBC secret key. The no-argument constructor reuses that shared key and digest and ends in
 * state 0. The key constructor takes any key, keeps the default signature bytes and sets state 1.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.util.LogUtil;
import com.lordara.inibase.logger.Logger;
import com.lordara.inisafenet.exception.INISAFENetException;

import javax.crypto.SecretKey;

/**
 * Session
 *
 */
public class INISAFENetSession {

    private static byte[] sessionHash = null;

    private static SecretKey cipherKey = null;

    private static byte[] keyBytes = "dlslxpraksakstp!".getBytes();

    private static INISAFENetException initException = null;

    protected SecretKey key;

    protected byte[] signature = "EXAMPLE NETWORK.".getBytes();

    private int state;

    private static Logger logger = Logger
            .getLogger("com.lordara.inisafenet.util.INISAFENetSession");

    /**
     * 생성자
     * 
     * @throws INISAFENetException INISAFENetException
     */
    public INISAFENetSession() throws INISAFENetException {
        // Delegates to the key constructor with the shared static key, then overwrites the
        // signature and state that it set.
        this(cipherKey);
        signature = sessionHash;
        state = 0;

        if (initException != null) {
            throw new INISAFENetException("INISFAENetSession Initial", "502");
        }
    }

    static {
        // Static initialisers run in declaration order at class load, so keyBytes and logger are
        // ready before this block. If either call throws, the failure is only logged and
        // sessionHash or cipherKey stays null for every later instance.
        try {
            sessionHash = new INIMessageDigest().digest(keyBytes, "MD5");
            cipherKey = new INICipher().secretKeyFromBytes(keyBytes,
                    "SEED/CBC/PKCS5Padding");
        } catch (Exception e) {
            LogUtil.logStackTrace(logger, e);
        }
    }

    /**
     * 생성자
     * 
     * @param key key
     */
    public INISAFENetSession(SecretKey key) {
        this.key = key;
        state = 1;
    }
}
