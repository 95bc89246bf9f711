/*
 * Converts byte arrays to uppercase hexadecimal text and back. Every text form is built through
 * appendHex, which writes two digits per byte through appendHexByte and can put a separator
 * between bytes. appendWrappedHex breaks that output into lines of a fixed character width.
 * fromHexString reverses the conversion and ignores any character that is not a hex digit.
 */
package com.lordara.pki.util;

public class Hex {
    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Lowercase digits are accepted, and any other character gives 0.
     */
    private static byte hexValue(char c) {
        return ('0' <= c && c <= '9') ? (byte) (c - '0') : (('A' <= c && c <= 'F') ? (byte) (c - 'A' + 10)
                : (('a' <= c && c <= 'f') ? (byte) (c - 'a' + 10) : 0));
    }

    public static String toHexString(byte[] a) {
        // A separator of (char) 0 means the digits are written with nothing between bytes.
        return toHexString(a, (char) 0);
    }

    public static String toHexString(byte[] a, char separator) {
        return toHexString(a, 0, a.length, separator);
    }

    public static String toHexString(byte[] a, int start, int length,
            char separator) {
        StringBuffer sb = new StringBuffer();
        appendHex(sb, a, start, length, separator);
        return sb.toString();
    }

    public static String toWrappedHexString(byte[] a, int start, int length,
            int width, char separator) {
        StringBuffer sb = new StringBuffer();
        appendWrappedHex(sb, a, start, length, width, separator, 0);
        return sb.toString();
    }

    public static void appendHexByte(byte b, StringBuffer result) {
        // The unsigned shift still works on the sign-extended int, because the mask keeps only the
        // high nibble: byte 0xA7 (-89) gives 'A' and then '7'.
        result.append(hexDigits[(b >>> 4) & 0xF]);
        result.append(hexDigits[b & 0xF]);
    }

    /**
     * Append the bytes in hex to the end of the StringBuffer.
     * 
     * @param result
     *            Where is hex string is appended
     * @param a
     *            Array of bytes to display
     * @param start
     *            Offset of first byte
     * @param length
     *            The number of bytes
     * @param separator
     *            Character in between bytes (<code>0</code> for none)
     */
    public static void appendHex(StringBuffer result, byte[] a, int start,
            int length, char separator) {
        // A null or empty array writes nothing, whatever start and length say.
        if (a == null || a.length == 0) {
            return;
        }

        for (int i = start; i < start + length; ++i) {
            appendHexByte(a[i], result);
            // The separator goes only between bytes, never after the last one, so three bytes with
            // ':' give "0A:1B:2C".
            if (separator != 0 && i != start + length - 1) {
                result.append(separator);
            }
        }
    }

    public static void appendWrappedHex(StringBuffer result, byte[] a,
            int start, int length, int width, char separator, int depth) {
        // ad is the number of bytes per line: each byte takes two characters, or three when a
        // separator follows it. width must be at least 2 (3 with a separator), or ad is 0 and the
        // modulo below fails.
        int ad;
        if (separator == 0) {
            ad = width / 2;
        } else {
            ad = width / 3;
        }
        // With width 80 and no separator, ad is 40, so 100 bytes give two full lines of 40 bytes
        // and a last line of 20.
        int extra = length % ad;
        int sublen = length - extra;

        for (int i = 0; i < sublen; i += ad) {
            if (depth > 0) {
                StringUtil.appendIndent(result, depth);
            }
            appendHex(result, a, start + i, ad, separator);
            result.append("\n");
        }
        if (depth > 0) {
            StringUtil.appendIndent(result, depth);
        }
        // The remainder line gets no newline of its own, and it is empty when length is a multiple
        // of ad.
        appendHex(result, a, start + sublen, extra, separator);
    }

    public static byte[] fromHexString(String s) {
        StringBuffer sb = new StringBuffer();
        for (int position = 0; position < s.length(); ++position) {
            char ch = s.charAt(position);
            if (('0' <= ch && ch <= '9') || ('A' <= ch && ch <= 'F')
                    || ('a' <= ch && ch <= 'f')) {
                sb.append(ch);
            }
        }

        // Spaces, colons and other separators were dropped above, so only the digits count. An odd
        // count is padded on the left: "ABC" gives {0x0A, 0xBC}.
        byte[] answer = new byte[(sb.length() + 1) / 2];
        int parity = sb.length() % 2;
        if (parity == 1) {
            answer[0] = hexValue(sb.charAt(0));
            for (int i = 0; i < sb.length() / 2; ++i) {
                answer[i + 1] = (byte) ((hexValue(sb.charAt(i * 2 + 1)) << 4) | hexValue(sb
                        .charAt(i * 2 + 2)));
            }
        } else {
            for (int i = 0; i < sb.length() / 2; ++i) {
                answer[i] = (byte) ((hexValue(sb.charAt(i * 2)) << 4) | hexValue(sb
                        .charAt(i * 2 + 1)));
            }
        }
        return answer;
    }

    /**
     * Convert an input array to hex and wrap lines at 80
     * 
     * @param buffer
     *            The sequence of bytes to process
     */
    public static String toHexLines(byte[] buffer) {
        // 80 characters at two per byte gives 40 bytes per line.
        return toWrappedHexString(buffer, 0, buffer.length, 80, (char) 0);
    }
}
