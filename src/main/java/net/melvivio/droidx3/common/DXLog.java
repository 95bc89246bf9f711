/*
 * Static logging helpers that forward to android.util.Log at error, warning, info and debug level,
 * but only while ScanResultCache.isDebugEnabled() is true. Each call rebuilds its tag, message
 * prefix and suffix by decoding keyTable through decodeString and interns them, then logs prefix,
 * section, suffix and text as one message.
 */
package net.melvivio.droidx3.common;

import android.util.Log;

public class DXLog {

    private static final byte[] keyTable = new byte[]{
        (byte) 0x4f, (byte) 0xcb, (byte) 0x6d, (byte) 0x99, (byte) 0xc3, (byte) 0x3d, (byte) 0x3b,
        (byte) 0xec, (byte) 0x0c, (byte) 0xdd, (byte) 0x08
    };

    /**
     * Only read in this class: its low bits, tagSeed & 1 and tagSeed & 11, pick the decode
     * arguments for the prefix and suffix, so changing it changes both strings.
     */
    private static int tagSeed = 151;


    /**
     * The length is 5 - lengthArg, reading starts at entry 7 - startArg, and the first byte is
     * firstArg + 32. Each later byte subtracts the next entry.
     */
    private static String decodeString(int startArg, int firstArg, int lengthArg) {
        int next;
        byte[] array = keyTable;
        // lengthArg must be below 5, because the first byte is stored before the length check.
        int length = 5 - lengthArg;
        byte[] byteArray = new byte[length];
        int pos = 0;
        int keyIndex = 7 - startArg;
        int value = firstArg + 32;
        while (true) {
            byteArray[pos] = (byte) value;
            next = pos + 1;
            if (next == length) {
                break;
            }
            // Entries are signed bytes, so a negative entry raises the next value instead of
            // lowering it.
            value -= array[keyIndex];
            keyIndex++;
            pos = next;
        }
        return new String(byteArray, 0);
    }

    public static void error(String section, String text) {
        // When debug is off nothing is decoded or logged, so disabled logging costs only this
        // check.
        if (ScanResultCache.isDebugEnabled()) {
            // startArg = 0 and lengthArg = 0 give a 5-byte tag read from entries 7 to 10.
            String dxTag = decodeString(0, 36, 0).intern();
            // The prefix takes startArg from the low bit of tagSeed and both other arguments from
            // entry 6 of the table.
            String dxPrefix = decodeString((byte) (tagSeed & 1), keyTable[6], keyTable[6] & 7).intern();
            // The suffix call gets startArg = 3, firstArg = 0 and lengthArg = 2. That is 3 bytes,
            // using entries 4 and 5. The message is prefix, then section, then suffix, then text.
            String dxSection = new StringBuilder(String.valueOf(dxPrefix)).append(section).append(decodeString((byte) (tagSeed & 11), (byte) ((tagSeed & 11) - 3), (byte) ((tagSeed & 11) - 1)).intern()).toString();
            Log.e(dxTag, dxSection + text);
        }
    }

    /**
     * Builds the same tag and message as error and differs only in the Log level; keep the four
     * methods in step.
     */
    public static void warning(String section, String text) {
        if (ScanResultCache.isDebugEnabled()) {
            String dxTag = decodeString(0, 36, 0).intern();
            String dxPrefix = decodeString((byte) (tagSeed & 1), keyTable[6], keyTable[6] & 7).intern();
            String dxSection = new StringBuilder(String.valueOf(dxPrefix)).append(section).append(decodeString((byte) (tagSeed & 11), (byte) ((tagSeed & 11) - 3), (byte) ((tagSeed & 11) - 1)).intern()).toString();
            Log.w(dxTag, dxSection + text);
        }
    }

    public static void info(String section, String text) {
        if (ScanResultCache.isDebugEnabled()) {
            String dxTag = decodeString(0, 36, 0).intern();
            String dxPrefix = decodeString((byte) (tagSeed & 1), keyTable[6], keyTable[6] & 7).intern();
            String dxSection = new StringBuilder(String.valueOf(dxPrefix)).append(section).append(decodeString((byte) (tagSeed & 11), (byte) ((tagSeed & 11) - 3), (byte) ((tagSeed & 11) - 1)).intern()).toString();
            Log.i(dxTag, dxSection + text);
        }
    }

    public static void debug(String section, String text) {
        if (ScanResultCache.isDebugEnabled()) {
            String dxTag = decodeString(0, 36, 0).intern();
            String dxPrefix = decodeString((byte) (tagSeed & 1), keyTable[6], keyTable[6] & 7).intern();
            String dxSection = new StringBuilder(String.valueOf(dxPrefix)).append(section).append(decodeString((byte) (tagSeed & 11), (byte) ((tagSeed & 11) - 3), (byte) ((tagSeed & 11) - 1)).intern()).toString();
            Log.d(dxTag, dxSection + text);
        }
    }
}
