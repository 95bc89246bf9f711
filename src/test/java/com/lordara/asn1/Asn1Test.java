package com.lordara.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.OIDName;

import java.io.ByteArrayOutputStream;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

/** DER/BER coding, the OID dictionary and X.500 names. */
public class Asn1Test {

    @Test
    public void oidDictionaryBothWays() {
        assertEquals("1.2.840.113549.1.1.5", new ASN1OID("SHA1withRSA").getValue());
        assertEquals("SHA1withRSA", new ASN1OID("1.2.840.113549.1.1.5").getName());
    }

    /** An OID name equals the registered name of its OID. */
    @Test
    public void oidNameEqualsRegisteredName() {
        assertTrue(new OIDName("1.2.840.113549.1.1.5").equals("SHA1withRSA"));
    }

    @Test
    public void derEncodeKnownBytes() {
        DEREncoder e = new DEREncoder();
        int seq = e.beginSequence();
        e.writeInt(5);
        e.writeOctetString("ab".getBytes());
        e.writeOID(new ASN1OID("SHA256"));
        e.writeBoolean(true);
        e.endConstructed(seq);
        assertArrayEquals(Hex.decode("30150201050402616206096086480165030402010101ff"), e.toByteArray2());
    }

    /** A section opened indefinite inside a definite one is written definite, in its place. */
    @Test
    public void berIndefiniteInsideDefinite() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BEREncoder e = new BEREncoder(out);
        int outer = e.beginSequence();
        int inner = e.beginSequence(true);
        e.writeInt(1);
        e.endConstructed(inner);
        e.endConstructed(outer);
        assertArrayEquals(Hex.decode("30053003020101"), out.toByteArray());
    }

    @Test
    public void berIndefiniteLengthDecode() {
        BERDecoder d = new BERDecoder(Hex.decode("3080020105040261620000"));
        int seq = d.beginSequence();
        assertEquals(5, d.readInt());
        assertArrayEquals("ab".getBytes(), d.readOctetString());
        assertTrue(d.endConstructed(seq));
    }

    /** Indefinite elements, nested or not, are read whole, and the next element follows them. */
    @Test
    public void berIndefiniteReadWhole() {
        BERDecoder d = new BERDecoder(Hex.decode("308030800201050000000030800201060000020107"));
        d.readContent();
        assertNotNull(d.readAny());
        assertEquals(7, d.readInt());
    }

    /** With strict mode set off an indefinite length is read; set on, it is refused. */
    @Test
    public void strictSetterRefusesIndefinite() {
        byte[] indefinite = Hex.decode("30800201050000");
        BERDecoder d = new BERDecoder(indefinite);
        d.setStrict(false);
        int seq = d.beginSequence();
        assertEquals(5, d.readInt());
        assertTrue(d.endConstructed(seq));
        d = new BERDecoder(indefinite);
        d.setStrict(true);
        try {
            d.beginSequence();
            fail("indefinite length read in strict mode");
        } catch (ASN1Exception expected) {
        }
    }

    /** An OCTET STRING sent in chunks reads as one stream, and the element after it follows. */
    @Test
    public void octetStringStreamReadsChunks() throws Exception {
        BERDecoder d = new BERDecoder(Hex.decode("2480040261620401630000020107"));
        OctetStringInputStream in = new OctetStringInputStream(d, d.beginExplicit(4));
        assertArrayEquals("abc".getBytes(), in.readAllBytes());
        assertEquals(7, d.readInt());
    }

    /** Bits past the first octet go to the octets after it, when set and when read. */
    @Test
    public void bitStringPastFirstOctet() {
        boolean[] bits = new boolean[9];
        bits[8] = true;
        ASN1BitString b = new ASN1BitString();
        b.setBits(bits, false);
        assertArrayEquals(new byte[] { 0, (byte) 0x80 }, b.getBytes());
        assertTrue(new ASN1BitString(7, new byte[] { 0, (byte) 0x80 }).getBits()[8]);
    }

    /** A string name encodes as the platform encodes it, and decodes back to its attributes. */
    @Test
    public void x500Name() throws Exception {
        byte[] der = new X500Principal("CN=Kim,O=Test,C=KR").getEncoded();
        assertArrayEquals(der, new Name("CN=Kim,O=Test,C=KR").getEncoded());
        Name n = new Name();
        n.decode(new DERDecoder(der));
        assertEquals("CN=Kim,O=Test,C=KR", n.toString());
        assertArrayEquals(new String[] { "Kim" }, n.getAttributeValues("CN"));
        assertTrue(n.matches(new Name("cn=KIM, o=test, c=kr")));
    }
}
