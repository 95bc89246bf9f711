package com.lordara.cpv.exception;

/**
 * A certificate path failed validation. Subclasses name the rule that failed.
 */
public class PathValidateException extends Exception {

    public PathValidateException() {
        super();
    }

    public PathValidateException(String message) {
        super(message);
    }

    public PathValidateException(Exception cause) {
        super(cause == null ? null : cause.toString(), cause);
    }
}
