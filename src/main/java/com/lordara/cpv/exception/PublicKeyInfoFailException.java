package com.lordara.cpv.exception;

/**
 * The working public key of the path cannot be taken from a certificate.
 */
public class PublicKeyInfoFailException extends PathValidateException {

    public PublicKeyInfoFailException(String message) {
        super(message);
    }
}
