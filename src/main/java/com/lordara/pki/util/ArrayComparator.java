/*
 * Orders two byte arrays: a shorter array always sorts first, and arrays of equal length are
 * compared byte by byte as unsigned values; the result is -1, 0 or 1.
 */
package com.lordara.pki.util;

public class ArrayComparator {
    public static int compare(byte[] array1, byte[] array2) {
        int result = 0;

        if (array1.length > array2.length) {
            result = 1;
        } else if (array1.length < array2.length) {
            result = -1;
        } else { // equal lengths: compare unsigned bytes
            for (int i = 0; i < array1.length; ++i) {
                // Masking reads each byte as 0 to 255, so 0x80 counts as 128 (not -128) and sorts
                // after 0x7F.
                int val1 = array1[i] & 0xFF;
                int val2 = array2[i] & 0xFF;

                if (val1 > val2) {
                    result = 1;
                    break;
                } else if (val1 < val2) {
                    result = -1;
                    break;
                }
            }
        }

        return result;
    }
}
