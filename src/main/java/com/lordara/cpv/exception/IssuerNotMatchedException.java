package com.lordara.cpv.exception;

/**
 * A certificate's issuer name differs from the subject of the next certificate up.
 */
public class IssuerNotMatchedException extends PathValidateException {

    public IssuerNotMatchedException(String message) {
        super(message);
    }
}
