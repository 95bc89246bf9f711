package com.lordara.cpv.exception;

/**
 * A certificate's signature does not verify with its issuer's key.
 */
public class CertSigVerifyFailException extends PathValidateException {

    public CertSigVerifyFailException(String message) {
        super(message);
    }

    public CertSigVerifyFailException(Exception cause) {
        super(cause);
    }
}
