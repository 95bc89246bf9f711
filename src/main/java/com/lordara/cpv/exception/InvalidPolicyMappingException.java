package com.lordara.cpv.exception;

/**
 * A policy mapping maps to or from anyPolicy.
 */
public class InvalidPolicyMappingException extends PathValidateException {

    public InvalidPolicyMappingException(String message) {
        super(message);
    }
}
