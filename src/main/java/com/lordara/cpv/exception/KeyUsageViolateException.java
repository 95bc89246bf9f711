package com.lordara.cpv.exception;

/**
 * A CA certificate's key usage does not allow certificate signing.
 */
public class KeyUsageViolateException extends PathValidateException {

    public KeyUsageViolateException(String message) {
        super(message);
    }
}
