/*
 * Holds a private static table of signed bytes in a class with no other members.
 */
package net.melvivio.ap.adbobserver;

public class ADBCheckServiceHelper {
    private static final byte[] table = new byte[]{35, -102, -36, -4, -8, 0, -1, -11, -8, 8, -16, 6, -9, 8, -12, 1, -6, -3,
            -10, 6, -18, 67, -67, -8, 8, 2, 50, -54, -18, 63, -54, -6, -1, -16, 10, -20, 11, -16, -7, 14, -16, 0, -13, -4,
            12, -12, 6, -16};
}
