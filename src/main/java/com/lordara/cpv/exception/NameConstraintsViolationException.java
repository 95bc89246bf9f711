package com.lordara.cpv.exception;

/**
 * A name of a certificate is outside the permitted or inside the excluded subtrees.
 */
public class NameConstraintsViolationException extends PathValidateException {

    public NameConstraintsViolationException(String message) {
        super(message);
    }
}
