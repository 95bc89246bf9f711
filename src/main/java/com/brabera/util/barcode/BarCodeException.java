package com.brabera.util.barcode;

/**
 * Raised by the barcode encoders when the content can't be encoded in the symbology.
 */
public class BarCodeException extends Exception {

    private static final long serialVersionUID = 1L;

    public BarCodeException(String message) {
        super(message);
    }

    public BarCodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
