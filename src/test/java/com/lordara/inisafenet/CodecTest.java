package com.lordara.inisafenet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lordara.core.util.URLDecoder;
import com.lordara.core.util.URLEncoder;
import com.lordara.inisafenet.util.Base128Util;
import com.lordara.inisafenet.util.ConvUtil;
import com.lordara.inisafenet.util.ZipUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The message encodings of the secure channel and the URL codec the app uses for request
 * parameters and callback messages.
 */
@RunWith(RobolectricTestRunner.class)

public class CodecTest {

    private static final byte[] DATA = "pin=000000&name=홍 길동/+%?\u0000\u00ff".getBytes();

    @Test
    public void base64FormatsRoundTrip() throws Exception {
        for (String format : new String[] {"0001", "0011", "1011"}) {
            byte[] encoded = ConvUtil.encode(format, DATA);
            assertFalse(format, Arrays.equals(DATA, encoded));
            assertArrayEquals(format, DATA, ConvUtil.decode(format, encoded));
        }
        assertEquals("AAEC/w==", new String(ConvUtil.encode("0001", new byte[] {0, 1, 2, (byte) 0xff})));
        assertEquals("AAEC%2Fw%3D%3D", new String(ConvUtil.encode("0011", new byte[] {0, 1, 2, (byte) 0xff})));
    }

    @Test
    public void compositeFormatAppliesEachStep() throws Exception {
        byte[] text = "AAAAAAAAAA 1234567890 hello HELLO".getBytes();
        byte[] zipped = ConvUtil.encode("ZIP_ENCBASE64", text);
        assertArrayEquals(ConvUtil.encode("ENCBASE64", new ZipUtil().compress(text)), zipped);
        assertArrayEquals(text, ConvUtil.decode("DECBASE64_UNZIP", zipped));
    }

    @Test
    public void base128RoundTrip() {
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++) {
            all[i] = (byte) i;
        }
        byte[] encoded = Base128Util.encode(all);
        assertEquals(2 + 256 / 7 * 8 + 8, encoded.length - 1);
        assertArrayEquals(all, Base128Util.decode(encoded));
        byte[] odd = Arrays.copyOf(all, 10);
        assertArrayEquals(odd, Base128Util.decode(Base128Util.encode(odd)));
    }

    @Test
    public void zipRoundTrip() {
        byte[] text = "Account 0012345678 holder KIM  amount 000150000 won".getBytes();
        byte[] packed = new ZipUtil().compress(text);
        assertArrayEquals(text, new ZipUtil().decode(packed));
    }

    @Test
    public void zipRoundTripOfLongText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; sb.length() < 9000; i++) {
            sb.append("ZAGREB-ZURICH 홍길동 ").append(i).append('\n');
        }
        byte[] text = sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        assertArrayEquals(text, new ZipUtil().decode(new ZipUtil().compress(text)));
    }

    @Test
    public void urlEncoderAndDecoderRoundTrip() throws Exception {
        String value = "결제 완료 a+b=c&d/e%";
        String encoded = URLEncoder.encode(value, "UTF-8");
        assertEquals(java.net.URLEncoder.encode(value, "UTF-8"), encoded);
        assertEquals(value, URLDecoder.decodeToString(encoded, "utf-8"));
    }
}
