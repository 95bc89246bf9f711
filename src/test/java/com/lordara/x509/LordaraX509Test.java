package com.lordara.x509;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.lordara.provider.crypto.LordaraProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Enumeration;

import org.junit.BeforeClass;
import org.junit.Test;

/** CertificateFactory "X.509" from the provider, as cpv asks for it. */
public class LordaraX509Test {

    private static X509Certificate root;

    /** A self-signed RSA root with a SHA256withRSA signature from the platform's trust store. */
    @BeforeClass
    public static void setUp() throws Exception {
        LordaraProvider.switchToUnverifiedMode();
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(
                System.getProperty("java.home") + File.separator + "lib" + File.separator + "security" + File.separator + "cacerts")) {
            ks.load(in, null);
        }
        for (Enumeration<String> e = ks.aliases(); e.hasMoreElements();) {
            X509Certificate c = (X509Certificate) ks.getCertificate(e.nextElement());
            if ("SHA256withRSA".equals(c.getSigAlgName()) && c.getSubjectX500Principal().equals(c.getIssuerX500Principal())) {
                root = c;
                break;
            }
        }
        assertNotNull(root);
    }

    private static X509Certificate parse(byte[] data) throws Exception {
        CertificateFactory cf = CertificateFactory.getInstance("X.509", LordaraProvider.providerName);
        return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(data));
    }

    @Test
    public void parseDerEncodeVerify() throws Exception {
        X509Certificate c = parse(root.getEncoded());
        assertEquals(root.getSerialNumber(), c.getSerialNumber());
        assertEquals(root.getNotBefore(), c.getNotBefore());
        assertEquals(root.getNotAfter(), c.getNotAfter());
        assertEquals("SHA256withRSA", c.getSigAlgName());
        assertEquals("1.2.840.113549.1.1.11", c.getSigAlgOID());
        assertArrayEquals(root.getTBSCertificate(), c.getTBSCertificate());
        assertArrayEquals(root.getEncoded(), c.getEncoded());
        assertArrayEquals(root.getPublicKey().getEncoded(), c.getPublicKey().getEncoded());
        c.verify(c.getPublicKey());
    }

    @Test
    public void parsePem() throws Exception {
        String pem = "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(root.getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        assertEquals(root.getSerialNumber(), parse(pem.getBytes("US-ASCII")).getSerialNumber());
    }

    @Test
    public void badSignatureRejected() throws Exception {
        byte[] der = root.getEncoded().clone();
        der[der.length - 1] ^= 1;
        try {
            parse(der).verify(root.getPublicKey(), LordaraProvider.providerName);
            fail("a changed signature verified");
        } catch (CertificateException | java.security.SignatureException expected) {
        }
    }
}
