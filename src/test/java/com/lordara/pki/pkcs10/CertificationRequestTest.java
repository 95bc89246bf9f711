package com.lordara.pki.pkcs10;

import static org.junit.Assert.assertArrayEquals;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import javax.security.auth.x500.X500Principal;

import org.junit.Test;

/** PKCS#10: a signed request decodes and encodes back to the same bytes, so its signature holds. */
public class CertificationRequestTest {

    @Test
    public void decodeEncodeRoundTrip() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();
        DEREncoder e = new DEREncoder();
        int info = e.beginSequence();
        e.writeInt(0);
        e.writeEncoded(new X500Principal("CN=Kim,C=KR").getEncoded());
        e.writeEncoded(kp.getPublic().getEncoded());
        e.writeEncoded(new byte[] { (byte) 0xA0, 0 });
        e.endConstructed(info);
        byte[] infoBytes = e.toByteArray2();
        Signature s = Signature.getInstance("SHA256withRSA", "SunRsaSign");
        s.initSign(kp.getPrivate());
        s.update(infoBytes);
        DEREncoder c = new DEREncoder();
        int req = c.beginSequence();
        c.writeEncoded(infoBytes);
        new AlgorithmID("1.2.840.113549.1.1.11", null).encode(c);
        c.writeBitString(new ASN1BitString(0, s.sign()));
        c.endConstructed(req);
        byte[] csr = c.toByteArray2();

        CertificationRequest cr = new CertificationRequest();
        cr.decode(new DERDecoder(csr));
        assertArrayEquals(csr, cr.getEncoded());
    }
}
