/*
 * Converts an 11- or 12-digit code into a 96-bit pattern and returns it as a space-separated hex
 * string of 12 bytes framed by "FF" on each side, which BarcodeServiceManager strips of spaces and
 * converts to bytes.
 */
package unnamed;

public class Ean13Encoder {

    public static String encodeEan13(String rawCode) {
        final String[] values = {"1110010", "1100110", "1101100", "1000010", "1011100", "1001110", "1010000", "1000100", "1001000", "1110100"};
        final String[] values2 = {"0001101", "0011001", "0010011", "0111101", "0100011", "0110001", "0101111", "0111011", "0110111", "0001011"};

        int[] code = toDigits(rawCode);
        StringBuilder encodeDatas = new StringBuilder();
        // Bit count: 4 + 6*7 + 5 + 6*7 + 3 = 96, exactly the 12 bytes read out below.
        encodeDatas.append("1010");
        for (int i = 0; i < 6; i++) {
            encodeDatas.append(values[code[i]]);
        }
        encodeDatas.append("10101");
        // code always has 12 entries, so this loop covers digits 6 to 11.
        for (int i = 6; i < code.length; i++) {
            encodeDatas.append(values2[code[i]]);
        }
        encodeDatas.append("010");

        StringBuilder encodeHexString = new StringBuilder();
        encodeHexString.append("FF ");
        String hexByte = null;
        for (int i = 0; i < 12; i++) {
            String binarys = encodeDatas.substring(i * 8, (i + 1) * 8);
            try {
                hexByte = Integer.toHexString(Integer.parseInt(binarys, 2));
            } catch (Exception ignored) {
            }
            // Single-digit hex values are padded, so 0x05 becomes "05" and every byte takes two
            // characters.
            if (hexByte != null && hexByte.length() == 1) {
                encodeHexString.append('0');
            }
            if (hexByte != null) {
                encodeHexString.append(hexByte);
            }
            encodeHexString.append(' ');
        }
        encodeHexString.append("FF");
        return encodeHexString.toString();
    }

    /**
     * A null input, or one outside 11 to 12 characters, returns twelve zeros. Each character is
     * parsed on its own through NumberParser.
     */
    private static int[] toDigits(String barcode) {
        int rawCode[] = new int[12];

        if (barcode == null || barcode.length() < 11 || barcode.length() > 12)
            return rawCode;

        for (int i = 0, size = barcode.length(); i < size; i++) {
            char c = barcode.charAt(i);
            rawCode[i] = NumberParser.parseIntOrZero(String.valueOf(c));
        }
        //perform checksum only with barcode data(length 11)
        if (barcode.length() == 11) {
            int evenSum = 0;
            int oddSum = 0;
            for (int i = 0; i < rawCode.length; i++) {
                if (i % 2 == 0) {
                    evenSum += rawCode[i];
                } else {
                    oddSum += rawCode[i];
                }
            }
            // With 11 digits rawCode[11] is still 0 when summed. Example "12345678901": even-index
            // sum 26 times 3 is 78, odd sum 20, total 98, and (10 - 8) % 10 = 2; the outer % 10
            // turns a result of 10 into 0.
            int checksum = (10 - ((oddSum + (evenSum * 3)) % 10)) % 10;
            rawCode[11] = checksum;
        }
        return rawCode;
    }
}
