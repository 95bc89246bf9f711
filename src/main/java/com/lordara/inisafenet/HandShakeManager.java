package com.lordara.inisafenet;

import com.lordara.inibase.logger.Logger;
import com.lordara.inisafenet.exception.INISAFENetException;

import javax.crypto.SecretKey;

/**
 * Client side of the INISAFENet handshake: takes the server's hello, makes a session key and
 * answers with the key encrypted for the server and the server's nonce encrypted under the key.
 * Subclasses implement one key transport (RSA, HSM).
 */
public abstract class HandShakeManager {

    protected Logger logger = Logger.getLogger(getClass());

    /** IV of the session cipher. */
    protected byte[] iv;
    /** Nonce sent by the server, returned encrypted under the session key. */
    protected byte[] nonce;
    /** Key generation algorithm of the session key, e.g. "SEED". */
    protected String keyGenAlg = "SEED";
    /** Transformation of the data cipher, e.g. "SEED/CBC/PKCS5Padding". */
    protected String dataEncryptAlg = "SEED/CBC/PKCS5Padding";
    /** Transformation that encrypts the session key with the server's public key. */
    protected String sessionKeyEncAlg = "RSA";
    protected SecretKey sessionKey;
    /** Encoding of the data messages (a ConvUtil format code), sent by the server. */
    protected String encodingFlag;

    /**
     * Processes the server's handshake message.
     * @return the client's answer, ready to send
     */
    public abstract byte[] updateHandShake(byte[] serverMessage) throws INISAFENetException;

    public void setEncodingFlag(String encodingFlag) {
        this.encodingFlag = encodingFlag;
    }

    /** Logs at level "d" (debug), "i" (info) or "e" (error). */
    protected void logMessage(String level, String message) {
        if ("e".equals(level)) {
            logger.error(message);
        } else if ("i".equals(level)) {
            logger.info(message);
        } else {
            logger.debug(message);
        }
    }
}
