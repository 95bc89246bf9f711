package com.lordara.pki.util;

/**
 * Base-64 on single groups: 3 bytes to 4 characters and back, for the PEM streams.
 */
public class Base64Util {
    private static final byte[] ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

    /**
     * Encodes the first count bytes of plain (a count of 3 or more is a full group) into the 4
     * characters of encoded, padded with '='.
     */
    public static void encode(byte[] plain, int count, byte[] encoded) {
        int n = Math.min(count, 3);
        int bits = 0;
        for (int i = 0; i < 3; i++) {
            bits = (bits << 8) | (i < n ? plain[i] & 0xFF : 0);
        }
        for (int i = 0; i < 4; i++) {
            encoded[i] = i <= n ? ALPHABET[(bits >> (18 - 6 * i)) & 0x3F] : (byte) '=';
        }
    }

    /**
     * Decodes the 4 characters of encoded into decoded and returns the number of bytes they hold.
     */
    public static int decode(byte[] encoded, byte[] decoded) {
        int bits = 0;
        int chars = 0;
        for (int i = 0; i < 4; i++) {
            int c = encoded[i];
            int v;
            if (c >= 'A' && c <= 'Z') v = c - 'A';
            else if (c >= 'a' && c <= 'z') v = c - 'a' + 26;
            else if (c >= '0' && c <= '9') v = c - '0' + 52;
            else if (c == '+') v = 62;
            else if (c == '/') v = 63;
            else if (c == '=') v = -1;
            else throw new IllegalArgumentException("not a Base-64 character: " + (char) c);
            if (v < 0) break;
            bits |= v << (18 - 6 * i);
            chars++;
        }
        int count = chars == 0 ? 0 : chars - 1;
        for (int i = 0; i < count; i++) {
            decoded[i] = (byte) (bits >> (16 - 8 * i));
        }
        return count;
    }
}
