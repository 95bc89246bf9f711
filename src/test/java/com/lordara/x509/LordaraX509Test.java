package com.lordara.x509;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.provider.crypto.LordaraProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.util.Collections;
import java.util.Date;
import javax.security.auth.x500.X500Principal;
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

    /** A v2 CRL with a CRL number and one revoked entry, signed with the platform's RSA. */
    @Test
    public void parseAndVerifyCrl() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();
        Date thisUpdate = new Date(1700000000000L), revoked = new Date(1699000000000L);
        AlgorithmID sha256WithRsa = new AlgorithmID("1.2.840.113549.1.1.11", null);

        DEREncoder e = new DEREncoder();
        int tbs = e.beginSequence();
        e.writeInt(1);
        sha256WithRsa.encode(e);
        e.writeEncoded(new X500Principal("CN=Test CA,C=KR").getEncoded());
        e.writeUtcTime(thisUpdate);
        int list = e.beginSequence();
        int entry = e.beginSequence();
        e.writeBigInteger(BigInteger.valueOf(4660));
        e.writeUtcTime(revoked);
        e.endConstructed(entry);
        e.endConstructed(list);
        int tagged = e.beginConstructed(ASN1Tag.contextConstructed(0));
        int exts = e.beginSequence();
        int ext = e.beginSequence();
        e.writeOID(new ASN1OID("2.5.29.20"));
        e.writeOctetString(new byte[] { 2, 1, 7 });
        e.endConstructed(ext);
        e.endConstructed(exts);
        e.endConstructed(tagged);
        e.endConstructed(tbs);
        byte[] tbsBytes = e.toByteArray2();
        Signature s = Signature.getInstance("SHA256withRSA", "SunRsaSign");
        s.initSign(kp.getPrivate());
        s.update(tbsBytes);
        DEREncoder c = new DEREncoder();
        int crl = c.beginSequence();
        c.writeEncoded(tbsBytes);
        sha256WithRsa.encode(c);
        c.writeBitString(new ASN1BitString(0, s.sign()));
        c.endConstructed(crl);
        byte[] der = c.toByteArray2();

        X509CRL parsed = (X509CRL) CertificateFactory.getInstance("X.509", LordaraProvider.providerName)
                .generateCRL(new ByteArrayInputStream(der));
        assertEquals(new X500Principal("CN=Test CA,C=KR"), parsed.getIssuerX500Principal());
        assertEquals(thisUpdate, parsed.getThisUpdate());
        X509CRLEntry revokedEntry = parsed.getRevokedCertificate(BigInteger.valueOf(4660));
        assertEquals(revoked, revokedEntry.getRevocationDate());
        assertEquals(Collections.singleton("2.5.29.20"), parsed.getNonCriticalExtensionOIDs());
        assertArrayEquals(der, parsed.getEncoded());
        parsed.verify(kp.getPublic(), LordaraProvider.providerName);
    }
}
