package com.lordara.cpv.exception;

/**
 * A CRL could not be found, decoded or checked.
 */
public class CRLException extends Exception {

    public CRLException(String message) {
        super(message);
    }

    public CRLException(Exception cause) {
        super(cause == null ? null : cause.toString(), cause);
    }
}
