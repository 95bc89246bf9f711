package com.lordara.cpv.exception;

/**
 * The path does not end at a usable trust anchor.
 */
public class InvalidTrustAnchorException extends PathValidateException {

    public InvalidTrustAnchorException(String message) {
        super(message);
    }
}
