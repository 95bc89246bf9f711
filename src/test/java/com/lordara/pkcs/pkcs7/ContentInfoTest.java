package com.lordara.pkcs.pkcs7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.provider.crypto.LordaraProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.Test;

/** PKCS#7 ContentInfo decoding and encoding (EncryptedData.decrypt runs in the PKCS#12 test). */
public class ContentInfoTest {

    /** A certs-only SignedData from the platform decodes to SignedData and encodes back unchanged. */
    @Test
    public void signedDataRoundTrip() throws Exception {
        LordaraProvider.switchToUnverifiedMode();
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(
                System.getProperty("java.home") + File.separator + "lib" + File.separator + "security" + File.separator + "cacerts")) {
            ks.load(in, null);
        }
        List<X509Certificate> certs = new ArrayList<>();
        for (Enumeration<String> e = ks.aliases(); certs.size() < 2 && e.hasMoreElements();) {
            X509Certificate c = (X509Certificate) ks.getCertificate(e.nextElement());
            if (c.getPublicKey().getAlgorithm().equals("RSA"))
                certs.add(c);
        }
        byte[] p7 = CertificateFactory.getInstance("X.509").generateCertPath(certs).getEncoded("PKCS7");

        ContentInfo ci = new ContentInfo();
        ci.decode(new BERDecoder(p7));
        assertEquals("signedData", ci.getContentType().getName());
        assertTrue(ci.getContent() instanceof SignedData);
        DEREncoder enc = new DEREncoder();
        ci.encode(enc);
        assertArrayEquals(p7, enc.toByteArray2());

        assertEquals(2, CertificateFactory.getInstance("X.509", LordaraProvider.providerName)
                .generateCertificates(new ByteArrayInputStream(p7)).size());
    }

    @Test
    public void dataRoundTrip() {
        Data d = new Data();
        d.setData("payload".getBytes());
        ContentInfo ci = new ContentInfo();
        ci.setContent(d);
        DEREncoder enc = new DEREncoder();
        ci.encode(enc);
        ContentInfo back = new ContentInfo();
        back.decode(new BERDecoder(enc.toByteArray2()));
        assertEquals("data", back.getContentType().getName());
        assertArrayEquals("payload".getBytes(), ((Data) back.getContent()).getData());
    }
}
