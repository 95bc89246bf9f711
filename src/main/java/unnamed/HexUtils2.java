/*
 * Static helpers that convert between byte arrays and lowercase hex text and read a byte as
 * unsigned. TlvNode and TlvRecord use them to print tags and values.
 */
package unnamed;

public class HexUtils2 {
    public static Byte zeroByte = Byte.valueOf((byte) 0);

    /**
     * Masking drops the sign extension, so -1 gives 255 while 127 stays 127.
     */
    public static int toUnsignedInt(byte value) {
        return value & 255;
    }

    /**
     * Null gives null, and an empty string gives an empty array. An odd length throws. Each
     * two-character pair is parsed in base 16 and cast to byte, so "ff" gives 255, which is stored
     * as -1.
     */
    public static byte[] hexToBytes(String str) {
        byte[] bytes = null;
        if (str != null) {
            int length = str.length();
            if (length > 0 && length % 2 == 1) {
                throw new IllegalArgumentException("For input string: \"" + str + "\"");
            }
            bytes = new byte[(length / 2)];
            for (int i = 0; i < length / 2; i++) {
                String pair = str.substring(i * 2, (i * 2) + 2);
                // Short.parseShort would accept a leading sign, so pairs starting with + or - are
                // rejected here.
                if (pair.charAt(0) == '+' || pair.charAt(0) == '-') {
                    throw new NumberFormatException("For input string: \"" + pair + "\"");
                }
                byte byteFromChar = (byte) Short.parseShort(pair, 16);
                bytes[i] = byteFromChar;
            }
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : bytes) {
            // Prints the high nibble and then the low nibble as one lowercase digit each, so -96
            // gives "a0".
            stringBuffer.append(Integer.toString((b & 240) >> 4, 16));
            stringBuffer.append(Integer.toString(b & 15, 16));
        }
        return stringBuffer.toString();
    }

    /**
     * Nothing checks the range: start to start + length must lie inside bytes, or indexing throws.
     */
    public static String bytesToHexRange(byte[] bytes, int start, int length) {
        if (bytes == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = start; i < start + length; i++) {
            stringBuffer.append(Integer.toString((bytes[i] & 240) >> 4, 16));
            stringBuffer.append(Integer.toString(bytes[i] & 15, 16));
        }
        return stringBuffer.toString();
    }
}
