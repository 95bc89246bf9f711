package net.melvivio.droidx3.codec;

/**
 * Padding stripper
 */
public final class PaddingStripper implements Unpadder {

    /**
     * Table of step values read by decodeString. With a shift of zero, entries 4 through 20 are
     * used, which ends exactly at the last entry.
     */
    private static final byte[] keyTable = new byte[]{
            (byte) 0x2d, (byte) 0xcf, (byte) 0x59, (byte) 0x4c, (byte) 0x0d, (byte) 0x05, (byte) 0xf6, (byte) 0xe4, (byte) 0x2b, (byte) 0xd6,
            (byte) 0x0b, (byte) 0xf9, (byte) 0x01, (byte) 0xfa, (byte) 0x23, (byte) 0x11, (byte) 0x03, (byte) 0x00, (byte) 0x05, (byte) 0x05,
            (byte) 0xf9
    };

    private final byte mode;
    private String label;

    public PaddingStripper() {
        byte shiftCount = keyTable[17];
        // keyTable[17] is 0, so the label is 18 bytes long and built from entries 4 to 20.
        label = decodeString((int) shiftCount, (int) shiftCount, (int) shiftCount).intern();
        mode = 0;
    }

    /**
     * Strips trailing padding whose length is given by the last byte,
     * when that value is below 15.
     *
     * @param in the array of bytes to unpad.
     * @return a new array without the padding, or *in* itself when
     * the last byte is 15 or more.
     */
    @Override
    public final byte[] unpad(byte[] in) {
        // The last byte, read as unsigned 0–255, is the pad length. An empty array throws
        // ArrayIndexOutOfBoundsException.
        final int val = in[in.length - 1] & 0xFF;
        boolean isShort = (boolean) ((val < 15) ? true : false);
        if (isShort) {
            // A pad length above in.length makes this size negative and throws. A length of zero
            // copies the whole array.
            byte[] moved = new byte[in.length - val];
            System.arraycopy(in, 0, moved, 0, moved.length);
            in = moved;
        }
        return in;
    }

    /**
     * Each byte after the first adds the next table entry to a running value. Only the low 8 bits
     * of each sum are stored.
     */
    private static String decodeString(int bytesRead, int modeArg, int charsRead) {
        byte[] array = keyTable;
        int length = (modeArg * 2) + 18;
        byte[] byteArray = new byte[length];
        int i = 0;
        int j = 4 - bytesRead * 4;
        int k = (charsRead * 4 + 65);
        int ceil = length - 1;

        while (true) {
            byteArray[i] = (byte) k;
            if (i == ceil) {
                break;
            }
            i++;
            int l = array[j];
            j++;
            k += l;
        }
        // The hibyte form with 0 maps each byte to a char 0–255 with no charset.
        return new String(byteArray, 0);
    }
}
