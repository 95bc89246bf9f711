/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes it back, using lookup tables
 * built once in the static block. The encode table maps each 6-bit value to 'A'–'Z', 'a'–'z',
 * '0'–'9', '+' and '/'. The decode table inverts it for 7-bit characters and marks every other
 * character with -1. The String and whole-array overloads delegate to the offset-and-length
 * versions.
 */
package unnamed;

public class Base64Util2 {

    private static final String lineSeparator;
    private static char[] encodeTable = new char[64];
    private static byte[] decodeTable = new byte[128];

    static {
        lineSeparator = System.getProperty("line.separator");

        int i = 0;

        for (char c = 'A'; c <= 'Z'; c++) {
            encodeTable[i++] = c;
        }

        for (char c = 'a'; c <= 'z'; c++) {
            encodeTable[i++] = c;
        }

        for (char c = '0'; c <= '9'; c++) {
            encodeTable[i++] = c;
        }

        encodeTable[i++] = '+';
        encodeTable[i++] = '/';

        // Every 7-bit character outside the alphabet, including whitespace and '=', keeps -1, so
        // decode rejects it.
        for (i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = -1;
        }

        for (i = 0; i < 64; i++) {
            decodeTable[encodeTable[i]] = (byte) i;
        }
    }


    public static String encode(String string) {
        return new String(encode(string.getBytes()));
    }
    public static char[] encode(byte[] in) {
        return encode(in, 0, in.length);
    }

    public static char[] encode(byte[] in, int iOff, int iLen) {
        // oDataLen counts the real characters, ceil(4n/3), and oLen rounds up to whole 4-character
        // groups. For 4 input bytes these are 6 and 8, so the last two slots become '='.
        int oDataLen = (iLen * 4 + 2) / 3; // 패딩을 제외한 결과 문자열의 길이
        int oLen = ((iLen + 2) / 3) * 4;
        char[] out = new char[oLen];
        int ip = iOff;
        int iEnd = iOff + iLen;
        int op = 0;

        while (ip < iEnd) { // 입력 데이터 개수만큼 루프
            int i0 = in[ip++] & 0xff;
            // Bytes missing from the last group read as 0, and the op checks below replace the
            // characters they would produce with '='.
            int i1 = ip < iEnd ? in[ip++] & 0xff : 0; // 빈값은 0
            int i2 = ip < iEnd ? in[ip++] & 0xff : 0;
            // 3 byte를 6비트씩 4개로 나눈다
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 0x3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xF) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3F;
            out[op++] = encodeTable[o0];
            out[op++] = encodeTable[o1];
            out[op] = op < oDataLen ? encodeTable[o2] : '=';
            op++;
            out[op] = op < oDataLen ? encodeTable[o3] : '=';
            op++;
        }

        return out;
    }


    public static byte[] decode(String string) {
        return decode(string.toCharArray());
    }

    public static byte[] decode(char[] in) {
        return decode(in, 0, in.length);
    }

    public static byte[] decode(char[] in, int iOff, int iLen) {
        // Only whole 4-character groups are accepted, so unpadded input is rejected.
        if (iLen % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }

        // Trailing '=' are dropped so that oLen = iLen*3/4 counts only real bytes. For example,
        // "QQ==" leaves 2 characters and 1 byte, decoded as (16<<2)|(16>>>4) = 65.
        while (iLen > 0 && in[iOff + iLen - 1] == '=') {
            iLen--;
        }

        int oLen = (iLen * 3) / 4;
        byte[] out = new byte[oLen];
        int ip = iOff;
        int iEnd = iOff + iLen;
        int op = 0;

        while (ip < iEnd) {
            int i0 = in[ip++];
            int i1 = in[ip++];
            int i2 = ip < iEnd ? in[ip++] : 'A';
            int i3 = ip < iEnd ? in[ip++] : 'A';

            // This check runs before the table lookup because decodeTable only covers indexes
            // 0–127.
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            int b0 = decodeTable[i0];
            int b1 = decodeTable[i1];
            int b2 = decodeTable[i2];
            int b3 = decodeTable[i3];

            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            int o0 = (b0 << 2) | (b1 >>> 4);
            int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int o2 = ((b2 & 3) << 6) | b3;
            out[op++] = (byte) o0;

            // These guards stop the last group from writing bytes that come only from the 'A'
            // fillers.
            if (op < oLen) {
                out[op++] = (byte) o1;
            }

            if (op < oLen) {
                out[op++] = (byte) o2;
            }
        }

        return out;
    }
}
