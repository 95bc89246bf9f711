package com.lordara.license.crypto.asn1;

import java.io.IOException;

/**
 * Base-64 input that is not valid (length, character or padding).
 */
public class Base64Exception extends IOException {

    public Base64Exception(String message) {
        super(message);
    }
}
