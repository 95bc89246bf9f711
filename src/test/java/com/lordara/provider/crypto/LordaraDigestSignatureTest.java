package com.lordara.provider.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;

import org.bouncycastle.util.encoders.Hex;
import org.junit.BeforeClass;
import org.junit.Test;

/** Digests and signatures through the provider, as INIMessageDigest and CertChainEntry ask for them. */
public class LordaraDigestSignatureTest {

    @BeforeClass
    public static void register() {
        LordaraProvider.switchToUnverifiedMode();
    }

    private static byte[] digest(String alg, String msg) throws Exception {
        return MessageDigest.getInstance(alg, LordaraProvider.providerName).digest(msg.getBytes("US-ASCII"));
    }

    @Test
    public void digestKnownAnswers() throws Exception {
        assertArrayEquals(Hex.decode("a9993e364706816aba3e25717850c26c9cd0d89d"), digest("SHA1", "abc"));
        assertArrayEquals(Hex.decode("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"),
                digest("SHA-256", "abc"));
        // TTAS.KO-12.0011/R2 test vectors
        assertArrayEquals(Hex.decode("307964ef34151d37c8047adec7ab50f4ff89762d"), digest("HAS160", ""));
        assertArrayEquals(Hex.decode("975e810488cf2a3d49838478124afce4b1c78804"), digest("HAS160", "abc"));
    }

    @Test
    public void rsaSignVerify() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", LordaraProvider.providerName);
        kpg.initialize(1024);
        KeyPair kp = kpg.generateKeyPair();
        byte[] msg = "to be signed".getBytes("US-ASCII");

        Signature s = Signature.getInstance("SHA256withRSA", LordaraProvider.providerName);
        s.initSign(kp.getPrivate());
        s.update(msg);
        byte[] sig = s.sign();

        Signature v = Signature.getInstance("SHA256withRSA", LordaraProvider.providerName);
        v.initVerify(kp.getPublic());
        v.update(msg);
        assertTrue(v.verify(sig));

        // The platform's own RSA accepts the signature, so it is plain PKCS#1 v1.5.
        Signature jdk = Signature.getInstance("SHA256withRSA", "SunRsaSign");
        jdk.initVerify(java.security.KeyFactory.getInstance("RSA", "SunRsaSign")
                .generatePublic(new java.security.spec.X509EncodedKeySpec(kp.getPublic().getEncoded())));
        jdk.update(msg);
        assertTrue(jdk.verify(sig));

        v.initVerify(kp.getPublic());
        v.update("tampered".getBytes("US-ASCII"));
        assertFalse(v.verify(sig));
    }
}
