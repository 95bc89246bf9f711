package com.lordara.cpv.exception;

/**
 * A certificate is not yet valid or has expired at the validation time.
 */
public class CertTimeVerifyFailException extends PathValidateException {

    public CertTimeVerifyFailException(String message) {
        super(message);
    }
}
