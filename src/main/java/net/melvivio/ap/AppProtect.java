/*
 * Loads a native library and exposes native calls that build verification data, along with
 * pure-Java Base64 encoding and decoding. Library names, paths and messages are not written as
 * literals; decodeString rebuilds them from the byte deltas in dataTable. The constructor tries
 * three load routes in turn: by library name, then the libPath file, then the dataPath file under
 * the app's data directory. It records success in a static sentinel so later instances skip
 * loading. The buildVerifyData methods call native methods and so depend on one of those loads
 * having succeeded.
 */
package net.melvivio.ap;

import android.content.Context;

import com.melvivio.NSaferJNI;

import java.io.File;
import java.io.FileNotFoundException;

public class AppProtect {

    /**
     * Byte deltas read by decodeString. Each string starts at an offset computed from the call's
     * arguments, and several call sites also take those arguments from entries of this table.
     */
    private static final byte[] dataTable = new byte[] {
            52, 50, 124, 10, -48, 4, -4, 10, 56, -68, 15, -10, 16, -16, 18, -18, 6, -2, -12, 1, 4, -2, 83,
            -86, 16, 0, -2, 8, 70, -75, -2, 15, -2, -4, -4, 8, 72, -50, -37, 7, 0, 16, -7, 64, -61, -2, 15, -2, 61,
            6, -7, -2, 77, -83, 6, 80, -45, -16, 25, -29, -8, 10, -12, 18, -18, 16, 27, -25, -19, 10, 16, -7, -8,
            83, -12, 14, -50, -32, 20, -18, 0, 3, 84, -66, -11, 12, 0, 44, 27, -24, -8, 8, -12, 13, 73, -78, 10, 71,
            -33, -30, -17, 15, 48, 3, 21, -68, -8, 12, -11, 12, 0, 2, 69, -72, -4, -1, -4, 2, 85, -82, 0, 3, 10, -4,
            8, 72, -72, -9, 84, -77, 0, -4, 85, -64, 66, -76, -7, 10, -7, 12, -6, 5, 8, 70, -78, 10, 71, -19, 7,
            -12, 1, 4, -2, 83, -86, 16, 0, -2, 8, 70, -75, -2, 15, -2, -4, -4, 8, 72, -50, -37, 7, 0, 16, -7, 64,
            -61, -2, 15, -2, 25, -28, 8, -15, 18, -16, -6, 82, 7, -62, -14, 18, -19, 82, -6, -67, -5, 7, 0, 16, -7,
            63, -60, 4, 8, 52, -60, 4, 8, 2, -14, 18, -19, 70, -68, 5, -60, 4, 8, 52, -60, 4, 8, 2, -14, 18, -19,
            70, -68, 5, 4, -4, 6, -6, 8, -10, 12, -1, -46, 13, -34, 1, 8, -1, 7, -10, 77, -66, -4, 8, -16, 18, -1,
            -16, 16, -12, 83, -72, -4, 79, -33, -30, -17, 15, 48, 3, 21, -68, -8, 12, -11, 12, 0, 2, 69, -67, 4,
            -18, 20, 52, -14, 18, -19
    };

    private static String libPath = decodeString(39, dataTable[118], dataTable[48]);

    static {
        System.getProperty(decodeString(dataTable[102] - 1, 274, dataTable[25]));
    }

    private static String dataPath = "";

    private static int key = 234;
    /**
     * Stays null until some load succeeds; because it is static, only the first successful
     * construction in the process loads the library.
     */
    private static Object nativeLoaded = null;

    private NSaferJNI nsafer;
    private int timeoutMs = 20000;
    private Context context;

    public AppProtect(Object context) throws FileNotFoundException
    {
        this.context = (Context)context;

        nsafer = new NSaferJNI(this.context);

        // dataPath is static, so every construction recomputes and overwrites it from that
        // instance's context.
        dataPath = this.context.getApplicationInfo().dataDir + decodeString(-dataTable[237], dataTable[43], dataTable[48]);


        try {
            // Route one: load by library name from the app's native library directories.
            if (nativeLoaded == null) {
                System.loadLibrary(decodeString(dataTable[8] + 1, dataTable[25], -dataTable[84]));
                nativeLoaded = new Object();
            }
        } catch (Throwable t) {
            System.err.println(decodeString(dataTable[10], key & 0x387, dataTable[39]));

            System.err.println(decodeString(59, 275, 99) + t.toString());

            try {
                if (nativeLoaded == null) {
                    boolean isFileExist = false;

                    File file = new File(libPath);

                    // The existence check turns a missing file into a FileNotFoundException, which
                    // the catch below turns into the next route.
                    if (file.exists()) {
                        isFileExist = true;
                    }
                    if (isFileExist == false)
                        throw new FileNotFoundException();

                    System.load(libPath);
                    nativeLoaded = new Object();
                }
            } catch (Throwable t1) {
                System.err.println(decodeString(-dataTable[59], 261, dataTable[39]) + libPath + decodeString(-dataTable[201], dataTable[118], -dataTable[194]));

                System.err.println(decodeString(59, 275, 99) + t1.toString());

                try {
                    if (nativeLoaded == null) {
                        boolean isFileExist = false;

                        File file = new File(dataPath);

                        if (file.exists()) {
                            isFileExist = true;
                        }
                        if (isFileExist == false)
                            throw new FileNotFoundException();

                        // Route three, tried only after both earlier routes failed.
                        System.load(dataPath);
                        nativeLoaded = new Object();
                    }
                } catch (Throwable t2) {
                    System.err.println(decodeString(-dataTable[59], 261, dataTable[39]) + dataPath + decodeString(-dataTable[201], dataTable[118], -dataTable[194]));

                    System.err.println(decodeString(59, 275, 99) + t2.toString());

                    // Each level rethrows its own failure only if nothing loaded. The innermost
                    // rethrow escapes first, so when all three routes fail the caller sees the
                    // dataPath failure.
                    if (nativeLoaded == null)
                        throw t2;
                }

                if (nativeLoaded == null)
                    throw t1;
            }

            if (nativeLoaded == null)
                throw t;
        }
    }

    // Rebuilds a string stored as successive character deltas in dataTable
    private static String decodeString(int len, int keyIdx, int charKey)
    {
        // The output length is 61 - len, the first char is 108 - charKey, and reading starts at
        // index 279 - keyIdx. Each following char is the previous char minus the next table byte
        // plus one. For example, a previous char of 100 and a table byte of 3 give 100 - 3 + 1 =
        // 98.
        int chrv = 108 - charKey;
        int lenv = 61 - len;
        int indv = 279 - keyIdx;
        byte chars[] = new byte[lenv];

        int i = 0;
        do {
            chars[i] = (byte) chrv;
            if (i == lenv - 1)
                break;

            byte keyv = dataTable[indv++];
            chrv = chrv - keyv + 1;
            i++;
        } while (true);

        // The hibyte constructor with 0 maps each byte to a char with a zero high byte, and intern
        // returns the pooled instance, so repeated calls return the same object.
        return new String(chars, 0).intern();
    }

    private native byte[] CreateVerifyData(Object context, int appid, byte[] ucode, byte[] permit, int timeout, byte[] type);
    private native byte[] CreateVerifyData(Object context, int appid, byte[] ucode, byte[] permit, int timeout, byte[] type, byte[] url);

    public byte[] buildVerifyData(Context context, byte[] ucode, String permit, int timeout, String type)
    {
        // The app id passed to native code is always 5; permit and type are converted with the
        // platform default charset and must be non-null.
        return CreateVerifyData(context, 5, ucode, permit.getBytes(), timeout, type.getBytes());
    }

    public byte[] buildVerifyData(Context context, byte[] ucode, String permit, int timeout, String type, String url)    {
        return CreateVerifyData(context, 5, ucode, permit.getBytes(), timeout, type.getBytes(), url.getBytes());
    }

    public byte[] base64Decode(String data)
    {
        char[] in = data.toCharArray();

        int iLen = in.length;
        // The length must be a multiple of 4 counting padding, so unpadded input such as "TWE" is
        // rejected.
        if (iLen%4 != 0) {
            throw new IllegalArgumentException(decodeString(dataTable[25], dataTable[25] | 0xbe, -dataTable[77]));
        }

        while (iLen > 0 && in[iLen-1] == '=') iLen--;

        // Trailing '=' characters are stripped before the output size is computed. For "TWE=",
        // iLen drops from 4 to 3 and oLen = 9 / 4 = 2 bytes.
        int oLen = (iLen*3) / 4;
        byte[] out = new byte[oLen];

        int ip = 0;
        int op = 0;
        while (ip < iLen) {
            int i0 = in[ip++];
            int i1 = in[ip++];
            // Positions past the stripped padding read as 'A', which is worth zero, so they add
            // only zero bits. The op < oLen checks below keep those extra bytes from being
            // written.
            int i2 = ip < iLen ? in[ip++] : 'A';
            int i3 = ip < iLen ? in[ip++] : 'A';

            // The range check must come before the lookups, because base64Reverse has only 128
            // entries.
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
                throw new IllegalArgumentException(decodeString(dataTable[78], dataTable[78] << 1, (dataTable[78] << 1) - 5));
            }
            int b0 = base64Reverse[i0];
            int b1 = base64Reverse[i1];
            int b2 = base64Reverse[i2];
            int b3 = base64Reverse[i3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException(decodeString(dataTable[78], dataTable[78] << 1, (dataTable[78] << 1) - 5));
            }
            // Four 6-bit values are repacked into three bytes: 6 bits from b0 with the top 2 of
            // b1, then the low 4 of b1 with the top 4 of b2, then the low 2 of b2 with all of b3.
            int o0 = ( b0 <<2) | (b1>>>4);
            int o1 = ((b1 & 0xf)<<4) | (b2>>>2);
            int o2 = ((b2 & 3)<<6) | b3;
            out[op++] = (byte)o0;
            if (op<oLen) out[op++] = (byte)o1;
            if (op<oLen) out[op++] = (byte)o2;
        }
        return out;
    }

    private static final char[] base64Alphabet = new char[64];
    private static final byte[] base64Reverse = new byte[128];
    static {
        char[] alphabet = base64Alphabet;
        char j = 0;
        for (char i = 'A'; i <= 'Z'; ++i, ++j) alphabet[j] = i;
        for (char i = 'a'; i <= 'z'; ++i, ++j) alphabet[j] = i;
        for (char i = '0'; i <= '9'; ++i, ++j) alphabet[j] = i;
        alphabet[j++] = '+';
        alphabet[j] = '/';

        byte[] rr = base64Reverse;
        // Every entry starts at -1, so any character outside the alphabet reads as -1 and is
        // rejected by the decoder.
        for (int i=0; i<128; ++i) rr[i] = -1;
        for (int i=0; i<64; ++i) rr[alphabet[i]] = (byte)i;
    }

    public String base64Encode(byte[] data)
    {
        String res = new String(encodeBase64(data, data.length));
        return res;
    }

    private static char[] encodeBase64(byte[] data, int len)
    {
        // oLen2 counts the characters that carry data and oLen the padded length. For 1 input
        // byte, oLen2 = 6 / 3 = 2 and oLen = 4, giving two characters and "=="; for 2 bytes, oLen2
        // = 3 and one '=' follows.
        int oLen2 = ((len << 2) + 2) / 3;
        int oLen = ((len + 2) / 3) << 2;
        char[] out = new char[oLen];

        int ip = 0;
        int op = 0;
        while (ip < len) {
            int b0 = data[ip++] & 0xff;
            // Missing trailing bytes count as zero, and the oLen2 checks below turn the characters
            // built only from them into '='.
            int b1 = ip < len ? data[ip++] & 0xff : 0;
            int b2 = ip < len ? data[ip++] & 0xff : 0;

            int o0 = b0 >>> 2;
            int o1 = ((b0 & 3) << 4) | (b1 >>> 4);
            int o2 = ((b1 & 0xf) << 2) | (b2 >>> 6);
            int o3 = b2 & 0x3f;

            out[op++] = base64Alphabet[o0];
            out[op++] = base64Alphabet[o1];
            out[op] = op < oLen2
                    ? base64Alphabet[o2] : '=';
            op++;
            out[op] = op < oLen2
                    ? base64Alphabet[o3] : '=';
            op++;
        }

        return out;
    }
}
