package com.lordara.cryptox.util;

public class Hex {
    private static final char[] DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
    };

    private static byte hexValue(char digit) {
        return '0' <= digit && digit <= '9' ? (byte) (digit - 48) :
                'A' <= digit && digit <= 'F' ? (byte) (digit - 55) :
                        'a' <= digit && digit <= 'f' ? (byte)(digit - 87) : (byte)0;
    }

    public static String toHexString(byte[] data) {
        return toSeparatedHex(data, '\u0000');
    }

    public static String toSeparatedHex(byte[] data, char separator) {
        return toHexRange(data, 0, data.length, separator);
    }

    public static String toHexLines(byte[] data, int lineLength, char separator) {
        return toHexRangeLinesIndented(data, 0, data.length, lineLength, separator, 0);
    }

    public static String toHexLinesIndented(byte[] data, int lineLength, char separator, int indentLevel) {
        return toHexRangeLinesIndented(data, 0, data.length, lineLength, separator, indentLevel);
    }

    public static String toHexRange(byte[] data, int offset, int length, char separator) {
        StringBuffer sb = new StringBuffer();
        appendHexRange(sb, data, offset, length, separator);
        return sb.toString();
    }

    public static String toHexRangeLines(byte[] data, int offset, int length, int lineLength, char separator) {
        StringBuffer sb = new StringBuffer();
        appendHexRangeLines(sb, data, offset, length, lineLength, separator, 0);
        return sb.toString();
    }

    public static String toHexRangeLinesIndented(byte[] data, int offset, int length, int lineLength, char separator, int indentLevel) {
        StringBuffer sb = new StringBuffer();
        appendHexRangeLines(sb, data, offset, length, lineLength, separator, indentLevel);
        return sb.toString();
    }

    public static void appendHexByte(byte value, StringBuffer sb) {
        sb.append(DIGITS[value >>> 4 & 15]);
        sb.append(DIGITS[value & 15]);
    }

    public static void appendHexRange(StringBuffer sb, byte[] data, int offset, int length, char separator) {
        if (data != null && data.length != 0) {
            for (int i = offset; i < offset + length; ++i) {
                appendHexByte(data[i], sb);
                if (separator != 0 && i != offset + length - 1) {
                    sb.append(separator);
                }
            }

        }
    }

    public static void appendHexRangeLines(StringBuffer sb, byte[] data, int offset, int length, int lineLength, char separator, int indentLevel) {
        int bpl = separator == 0 ? lineLength / 2 : lineLength / 3;
        int remaining = length % bpl;
        int saved = length - remaining;

        for (int i = 0; i < saved; i += bpl) {
            if (indentLevel > 0) {
                StringUtil.appendIndent(sb, indentLevel);
            }

            appendHexRange(sb, data, offset + i, bpl, separator);
            sb.append("\n");
        }

        if (indentLevel > 0) {
            StringUtil.appendIndent(sb, indentLevel);
        }

        appendHexRange(sb, data, offset + saved, remaining, separator);
    }

    public static byte[] fromHexString(String hexString) {
        int i = 0;
        StringBuffer fixString = new StringBuffer();
        for (i = 0; i < hexString.length(); ++i) {
            char c = hexString.charAt(i);
            if ('0' <= c && c <= '9' || 'A' <= c && c <= 'F' || 'a' <= c && c <= 'f') {
                fixString.append(c);
            }
        }

        int cond = fixString.length() % 2;
        byte[] hexArray = new byte[fixString.length() / 2 + cond];
        if (cond == 1) {
            hexArray[0] = hexValue(fixString.charAt(0));

            for (i = 0; i < fixString.length() / 2; ++i) {
                hexArray[i + 1] = (byte) (hexValue(fixString.charAt(i * 2 + 1)) << 4 | hexValue(fixString.charAt(i * 2 + 2)));
            }
        } else {
            for (i = 0; i < fixString.length() / 2; ++i) {
                hexArray[i] = (byte) (hexValue(fixString.charAt(i * 2)) << 4 | hexValue(fixString.charAt(i * 2 + 1)));
            }
        }

        return hexArray;
    }

    public static String toWrappedHex(byte[] data) {
        return toHexRangeLines(data, 0, data.length, 80, '\u0000');
    }
}
