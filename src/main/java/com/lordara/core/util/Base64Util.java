package com.lordara.core.util;

import java.io.IOException;

/**
 * Base-64 (RFC 2045 alphabet, '=' padding).
 */
public class Base64Util {

    public static byte[] encode(byte[] data) throws IOException {
        return java.util.Base64.getEncoder().encode(data);
    }

    /** Decodes Base-64 text; line breaks and other whitespace are skipped. */
    public static byte[] decode(byte[] data) throws IOException {
        try {
            return java.util.Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException("Invalid Base64 data: " + e.getMessage());
        }
    }

}
