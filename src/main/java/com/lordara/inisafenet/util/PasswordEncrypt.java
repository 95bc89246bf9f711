/*
 * Builds a SEED secret key from a fixed string, and a fixed network tag byte array, when
 * constructed, and keeps both in package-visible fields.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.crypto.INICipher;
import com.lordara.core.util.LogUtil;
import com.lordara.inibase.logger.Logger;

import javax.crypto.SecretKey;

/**
 * 패스워드 암호화 클래스
 *
 */
public class PasswordEncrypt {
    /**
     * 암호화 Key
     */
    SecretKey sessionKey = null;
    /**
     * 네트워크 Tag
     */
    byte[] networkTag = null;
    private Logger logger = Logger.getLogger(this.getClass());

    /**
     * 생성자
     */
    public PasswordEncrypt() {
        // createSessionKey catches its own failures and returns null, so networkTag is still set
        // while sessionKey may be null; this catch covers only what escapes that.
        try {
            this.sessionKey = createSessionKey();
            this.networkTag = "INISAFE NETWORK.".getBytes();
        } catch (Exception e) {
            LogUtil.logStackTrace(logger, e);
        }
    }

    /**
     * Session Key 생성
     * 
     * @return key key
     */
    private SecretKey createSessionKey() {
        // Declared with the library's own SecretKey type and returned as javax.crypto.SecretKey,
        // so that type has to be assignable to the JCE interface for this to compile.
        com.lordara.cryptox.SecretKey key = null;

        try {
            String rawSessionKey = "EXAMPLE_INISAFENet";
            key = new INICipher().secretKeyFromBytes(rawSessionKey.getBytes(),
                    "SEED");
        } catch (Exception e) {
            LogUtil.logStackTrace(logger, e);
        }

        return key;
    }
}
