/*
 * Builds command frames for a card as byte arrays and splits a card reply into records. Three
 * methods return fixed frames, and buildGetDataCommand places one caller byte inside a fixed
 * frame. Three wrap methods put a caller payload between a four-byte header, a length byte and a
 * trailing zero byte. parseResponseRecords walks a reply made of back-to-back records, each
 * starting with byte 97, which is the value TlvTag.APPLICATION_TEMPLATE uses.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ApduCommands extends ApduUtils {
    public static byte[] selectSeAppCommand() {
        return new byte[]{-128, -14, 64, 0, 5, 79, 0, -121, 1, 32};
    }

    public static byte[] selectIsdCommand() {
        return new byte[]{-128, -14, 64, 1, 5, 79, 0, -121, 1, 32};
    }

    /**
     * The frame is a 4-byte header, a length byte, the payload and a zero byte, so its size is
     * data.length + 6; a 3-byte payload gives 9 bytes. The length byte is data.length cast to
     * byte, so it states the length only for payloads up to 255 bytes. Null data returns null. The
     * two wrap methods below use the same layout and differ only in their header bytes.
     */
    public static byte[] wrapSecureCommand(byte[] data) {
        byte[] rpdu = null;
        if (data != null) {
            rpdu = new byte[(data.length + 6)];
            rpdu[0] = -128;
            rpdu[1] = -16;
            rpdu[2] = 40;
            rpdu[3] = 1;
            rpdu[4] = (byte) data.length;
            System.arraycopy(data, 0, rpdu, 5, data.length);
            rpdu[rpdu.length - 1] = 0;
        }
        return rpdu;
    }

    public static byte[] wrapPut24Command(byte[] data) {
        byte[] rpdu = null;
        if (data != null) {
            rpdu = new byte[(data.length + 6)];
            rpdu[0] = -128;
            rpdu[1] = -16;
            rpdu[2] = 24;
            rpdu[3] = 0;
            rpdu[4] = (byte) data.length;
            System.arraycopy(data, 0, rpdu, 5, data.length);
            rpdu[rpdu.length - 1] = 0;
        }
        return rpdu;
    }

    public static byte[] wrapPlainCommand(byte[] data) {
        byte[] rpdu = null;
        if (data != null) {
            rpdu = new byte[(data.length + 6)];
            rpdu[0] = -128;
            rpdu[1] = -14;
            rpdu[2] = 40;
            rpdu[3] = 0;
            rpdu[4] = (byte) data.length;
            System.arraycopy(data, 0, rpdu, 5, data.length);
            rpdu[rpdu.length - 1] = 0;
        }
        return rpdu;
    }

    public static byte[] buildGetStatusCommand() {
        return new byte[]{-128, -14, 24, 0, 0};
    }

    public static byte[] buildGetDataCommand(byte value) {
        // value is the single payload byte after the length byte 1, and a zero byte follows it.
        return new byte[]{-128, -16, 8, 0, 1, value, 0};
    }

    /**
     * Example: 97, 3, a, b, c, -112, 0 yields one 5-byte record {97, 3, a, b, c}; i then moves to
     * 5, where -112 ends the scan.
     */
    public static List<byte[]> parseResponseRecords(byte[] rpdu) {
        List<byte[]> alRecord = null;
        try {
            // The catch below swallows this, so null or empty input returns null rather than
            // throwing.
            if (rpdu == null || rpdu.length < 1) {
                throw new IllegalArgumentException("rpdu is invalid parameter");
            }
            alRecord = new ArrayList();
            int i = 0;
            while (i < rpdu.length) {
                if (97 == rpdu[i]) {
                    // Each record is copied together with its tag and length byte. If a declared
                    // length runs past the array, arraycopy throws, and the catch leaves the list
                    // holding only the earlier records.
                    int length = rpdu[i + 1] & 0xFF;
                    byte[] record = new byte[(length + 2)];
                    System.arraycopy(rpdu, i, record, 0, record.length);
                    alRecord.add(record);
                    i += length + 2;
                } else if (99 == rpdu[i] && 16 == rpdu[i + 1]) {
                    break;
                } else if (-112 == rpdu[i] && rpdu[i + 1] == (byte) 0) {
                    break;
                } else {
                    break;
                }
            }
        } catch (Exception e) {
        }
        return alRecord;
    }
}
