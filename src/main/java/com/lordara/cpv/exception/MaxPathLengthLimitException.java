package com.lordara.cpv.exception;

/**
 * The path is longer than a CA's path length constraint allows.
 */
public class MaxPathLengthLimitException extends PathValidateException {

    public MaxPathLengthLimitException(String message) {
        super(message);
    }
}
