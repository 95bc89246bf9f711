package com.lordara.pki.pkcs12;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lordara.provider.crypto.LordaraProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Enumeration;

import org.junit.BeforeClass;
import org.junit.Test;

/** The PKCS#12 key store that LordaraPKCS12Provider registers. */
public class PKCS12KeyStoreTest {
    private static final char[] PW = "store-pw".toCharArray();
    private static Provider pkcs12;
    private static KeyPair kp;
    private static X509Certificate cert;

    @BeforeClass
    public static void setUp() throws Throwable {
        LordaraProvider.switchToUnverifiedMode();
        pkcs12 = new LordaraPKCS12Provider();
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        g.initialize(1024);
        kp = g.generateKeyPair();
        KeyStore cacerts = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(
                System.getProperty("java.home") + File.separator + "lib" + File.separator + "security" + File.separator + "cacerts")) {
            cacerts.load(in, null);
        }
        for (Enumeration<String> e = cacerts.aliases(); cert == null && e.hasMoreElements();) {
            X509Certificate c = (X509Certificate) cacerts.getCertificate(e.nextElement());
            if (c.getPublicKey().getAlgorithm().equals("RSA"))
                cert = c;
        }
    }

    @Test
    public void storeAndLoad() throws Exception {
        KeyStore out = KeyStore.getInstance("PKCS12", pkcs12);
        out.load(null, null);
        out.setKeyEntry("me", kp.getPrivate(), PW, new Certificate[] { cert });
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out.store(bytes, PW);

        KeyStore in = KeyStore.getInstance("PKCS12", pkcs12);
        in.load(new ByteArrayInputStream(bytes.toByteArray()), PW);
        assertEquals(Collections.singletonList("me"), Collections.list(in.aliases()));
        assertArrayEquals(kp.getPrivate().getEncoded(), in.getKey("me", PW).getEncoded());
        assertArrayEquals(cert.getEncoded(), in.getCertificateChain("me")[0].getEncoded());
    }

    @Test(expected = CertificateException.class)
    public void wrongPasswordFailsMac() throws Exception {
        KeyStore out = KeyStore.getInstance("PKCS12", pkcs12);
        out.load(null, null);
        out.setKeyEntry("me", kp.getPrivate(), PW, new Certificate[] { cert });
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out.store(bytes, PW);
        KeyStore.getInstance("PKCS12", pkcs12).load(new ByteArrayInputStream(bytes.toByteArray()), "wrong".toCharArray());
    }

    /** A file from the platform's key store, with the PKCS#12 PBE ciphers and SHA-1 MAC. */
    @Test
    public void loadsPlatformFile() throws Exception {
        String[][] props = { { "keystore.pkcs12.certProtectionAlgorithm", "PBEWithSHA1AndRC2_40" },
                { "keystore.pkcs12.keyProtectionAlgorithm", "PBEWithSHA1AndDESede" },
                { "keystore.pkcs12.macAlgorithm", "HmacPBESHA1" } };
        for (String[] p : props)
            System.setProperty(p[0], p[1]);
        byte[] file;
        try {
            KeyStore jdk = KeyStore.getInstance("PKCS12", "SunJSSE");
            jdk.load(null, null);
            jdk.setKeyEntry("me", kp.getPrivate(), PW, new Certificate[] { cert });
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            jdk.store(bytes, PW);
            file = bytes.toByteArray();
        } finally {
            for (String[] p : props)
                System.clearProperty(p[0]);
        }
        KeyStore in = KeyStore.getInstance("PKCS12", pkcs12);
        in.load(new ByteArrayInputStream(file), PW);
        // The key and its certificate sit in separate SafeContents under the same localKeyID.
        String alias = in.aliases().nextElement();
        assertArrayEquals(kp.getPrivate().getEncoded(), in.getKey(alias, PW).getEncoded());
        assertArrayEquals(cert.getEncoded(), in.getCertificate(alias).getEncoded());
    }
}
