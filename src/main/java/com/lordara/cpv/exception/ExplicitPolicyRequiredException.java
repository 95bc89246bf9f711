package com.lordara.cpv.exception;

/**
 * The path has no valid policy while an explicit policy is required.
 */
public class ExplicitPolicyRequiredException extends PathValidateException {

    public ExplicitPolicyRequiredException(String message) {
        super(message);
    }
}
