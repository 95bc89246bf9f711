package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brabera.util.barcode.BarCodeException;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;

import org.junit.Test;

public class BarcodeEncoderTest {

    private static byte[] encode(String format, String text) throws BarCodeException {
        return new BinaryEncoder().encode(new BarcodeInput(format, text)).toByteArray();
    }

    private static void rejects(String format, String text) {
        try {
            encode(format, text);
            fail(format + " took " + text);
        } catch (BarCodeException expected) {
        }
    }

    @Test
    public void upcGivesTheLocalUpcAEncodersBytesWithItsCheckDigit() throws Exception {
        assertArrayEquals(HexUtils.hexToBytes(Ean13Encoder.encodeEan13("03600029145").replaceAll("\\s", "")),
                encode("UPC", "03600029145"));
        assertArrayEquals(encode("UPC", "03600029145"), encode("UPC", "036000291452"));
    }

    @Test
    public void code128MatchesItsStandardBars() throws Exception {
        BarcodeInput input = new BarcodeInput("Code-128", "Hello World");
        BitArray bits = EncoderFactory.getInstance().create(input).encode(input, 0, 0);
        StringBuilder ours = new StringBuilder();
        StringBuilder standard = new StringBuilder();
        byte[] bytes = bits.toByteArray();
        for (int i = 0; i < bits.getBitCount(); i++) {
            ours.append((bytes[i >> 3] >> (7 - (i & 7)) & 1) == 1 ? '1' : '0');
        }
        for (boolean bar : new Code128Writer().encode("Hello World")) {
            standard.append(bar ? '1' : '0');
        }
        assertEquals(standard.toString(), ours.toString());
    }

    @Test
    public void codabarMatchesItsStandardBars() throws Exception {
        StringBuilder standard = new StringBuilder();
        for (boolean bar : new CodaBarWriter().encode("A1+2B")) {
            standard.append(bar ? '1' : '0');
        }
        assertEquals(standard.toString(), codabar("A1+2B"));
        assertEquals(standard.toString(), codabar("T1+2N"));
    }

    private static String codabar(String text) throws Exception {
        BarcodeInput input = new BarcodeInput("Codabar", text);
        BitArray bits = EncoderFactory.getInstance().create(input).encode(input, 0, 0);
        StringBuilder ours = new StringBuilder();
        byte[] bytes = bits.toByteArray();
        for (int i = 0; i < bits.getBitCount(); i++) {
            ours.append((bytes[i >> 3] >> (7 - (i & 7)) & 1) == 1 ? '1' : '0');
        }
        return ours.toString();
    }

    @Test
    public void invalidInputIsRejected() {
        rejects("EAN-13", "4006381333932");     // check digit is 1
        rejects("EAN-8", "123456");             // too short
        rejects("I2of5", "12345");              // odd length
        rejects("Code-39", "AB#1");             // not in the table
        rejects("Codabar", "12C4");             // C only as start/stop
        rejects("GS1-128", "(01)1234");         // AI 01 takes 14 digits
        rejects("QR", "1234");                  // no such symbology
    }
}
