/*
 * Converts between byte arrays and hex strings: hexToBytes accepts upper- or lower-case digits
 * through a lazily built lookup table, and bytesToHex always emits two lower-case digits per byte.
 */
package unnamed;

import java.util.Arrays;

class HexUtils {

    private static final char[] hexChars = "0123456789abcdef".toCharArray();
    private static byte[] reverseHex = null;

    /**
     * Built once under the class lock; entries are -1 except the 22 hex digit characters, which
     * map to 0 to 15.
     */
    private static synchronized byte[] getReverseHex() {
        if (reverseHex == null) {
            reverseHex = new byte[256];
            Arrays.fill(reverseHex, (byte) -1);
            int i = 0;
            for (char c : hexChars) {
                reverseHex[c] = (byte) i++;
            }
            i = 10;
            for (char c : "ABCDEF".toCharArray()) {
                reverseHex[c] = (byte) i++;
            }
        }
        return reverseHex;
    }

    public static byte[] hexToBytes(String sin) {
        if ((sin.length() & 1) != 0) {
            throw new RuntimeException("Invalid hex string - odd length.");
        }
        byte[] reverseHexTable = getReverseHex();
        char[] hexchars = sin.toCharArray();
        byte[] data = new byte[hexchars.length >>> 1];
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            // Characters at or above 256 would index past the table, so they count as invalid.
            // Example: "Fa" gives h=15, l=10 and the byte 0xFA.
            byte h = hexchars[j] < 256 ? reverseHexTable[hexchars[j]] : -1;
            byte l = hexchars[++j] < 256 ? reverseHexTable[hexchars[j]] : -1;
            if (h < 0 || l < 0) {
                throw new NumberFormatException("Invalid hex characters: " + hexchars[j - 1] + hexchars[j]);
            }
            data[i] = (byte) (h << 4 | l);
        }
        return data;
    }

    public static String bytesToHex(byte[] in) {
        String result;
        if (in == null) {
            result = null;
        } else {
            StringBuffer hexBuffer = new StringBuffer();
            for (byte element : in) {
                // Masking before shifting avoids the sign: byte -6 (0xFA) gives 15 and 10, written
                // "fa".
                hexBuffer.append(Integer.toString((element & 0xf0) >> 4, 16));
                hexBuffer.append(Integer.toString(element & 0x0f, 16));
            }
            result = hexBuffer.toString();
        }
        return result;
    }
}
