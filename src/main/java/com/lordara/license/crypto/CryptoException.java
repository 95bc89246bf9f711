package com.lordara.license.crypto;

/**
 * A cryptographic operation of the licence code failed.
 */
public class CryptoException extends Exception {

    public CryptoException(String message) {
        super(message);
    }
}
