package com.lordara.provider.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordara.provider.crypto.dh.KeySpecificInfo;
import com.lordara.provider.crypto.dh.OtherInfo;
import com.lordara.provider.crypto.interfaces.KCDSAPublicKey;
import com.lordara.provider.crypto.spec.ESDHParameter;
import com.lordara.provider.crypto.spec.RSAOAEPParameterSpec;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPublicKey;

import org.bouncycastle.util.encoders.Hex;
import org.junit.BeforeClass;
import org.junit.Test;

/** Public-key jobs of the provider: RSA encryption, the signature families, DH. */
public class LordaraPublicKeyTest {
    private static final String P = LordaraProvider.providerName;
    private static final byte[] MSG = "message".getBytes();

    @BeforeClass
    public static void register() {
        LordaraProvider.switchToUnverifiedMode();
    }

    private static KeyPair pair(String alg, int size) throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance(alg, P);
        g.initialize(size);
        return g.generateKeyPair();
    }

    /** PKCS#1 v1.5 and OAEP ciphertexts decrypt with the platform's RSA, and with this one. */
    @Test
    public void rsaEncryption() throws Exception {
        KeyPair kp = pair("RSA", 1024);
        PrivateKey jdkKey = KeyFactory.getInstance("RSA", "SunRsaSign")
                .generatePrivate(new PKCS8EncodedKeySpec(kp.getPrivate().getEncoded()));
        String[][] cases = { { "RSA", "RSA/ECB/PKCS1Padding" }, { "RSA/ECB/OAEPPadding", "RSA/ECB/OAEPWithSHA-1AndMGF1Padding" } };
        for (String[] c : cases) {
            boolean oaep = c[0].contains("OAEP");
            Cipher enc = Cipher.getInstance(c[0], P);
            if (oaep)
                enc.init(Cipher.ENCRYPT_MODE, kp.getPublic(), new RSAOAEPParameterSpec("SHA1", null));
            else
                enc.init(Cipher.ENCRYPT_MODE, kp.getPublic());
            byte[] ct = enc.doFinal(MSG);
            Cipher jdk = Cipher.getInstance(c[1], "SunJCE");
            jdk.init(Cipher.DECRYPT_MODE, jdkKey);
            assertArrayEquals(c[0], MSG, jdk.doFinal(ct));
            Cipher dec = Cipher.getInstance(c[0], P);
            if (oaep)
                dec.init(Cipher.DECRYPT_MODE, kp.getPrivate(), new RSAOAEPParameterSpec("SHA1", null));
            else
                dec.init(Cipher.DECRYPT_MODE, kp.getPrivate());
            assertArrayEquals(c[0], MSG, dec.doFinal(ct));
        }
    }

    /** Raw RSA, without padding, decrypts to the message. */
    @Test
    public void rsaNoPaddingRoundTrip() throws Exception {
        KeyPair kp = pair("RSA", 1024);
        Cipher enc = Cipher.getInstance("RSA/ECB/NoPadding", P);
        enc.init(Cipher.ENCRYPT_MODE, kp.getPublic());
        byte[] ct = enc.doFinal(MSG);
        Cipher dec = Cipher.getInstance("RSA/ECB/NoPadding", P);
        dec.init(Cipher.DECRYPT_MODE, kp.getPrivate());
        assertArrayEquals(MSG, dec.doFinal(ct));
    }

    @Test
    public void signatures() throws Exception {
        String[][] cases = { { "KCDSA", "1024", "HAS160withKCDSA" }, { "KCDSA", "1024", "SHA256withKCDSA" },
                { "DSA", "1024", "SHA1withDSA" }, { "ECDSA", "256", "SHA256withECDSA" }, { "ECDSA", "160", "SHA1withECDSA" },
                { "RSA", "1024", "SHA1withRSAPSS" }, { "RSA", "1024", "SHA512withRSA" } };
        for (String[] c : cases) {
            KeyPair kp = pair(c[0], Integer.parseInt(c[1]));
            Signature s = Signature.getInstance(c[2], P);
            s.initSign(kp.getPrivate());
            s.update(MSG);
            byte[] sig = s.sign();
            Signature v = Signature.getInstance(c[2], P);
            v.initVerify(kp.getPublic());
            v.update(MSG);
            assertTrue(c[2], v.verify(sig));
            v.initVerify(kp.getPublic());
            v.update("massage".getBytes());
            assertFalse(c[2], v.verify(sig));
        }
    }

    /** An ECDSA signature covers the whole message when it is fed in parts. */
    @Test
    public void ecdsaSignsMessageFedInParts() throws Exception {
        KeyPair kp = pair("ECDSA", 256);
        Signature s = Signature.getInstance("SHA256withECDSA", P);
        s.initSign(kp.getPrivate());
        s.update("mess".getBytes());
        s.update((byte) 'a');
        s.update("ge".getBytes());
        byte[] sig = s.sign();
        Signature v = Signature.getInstance("SHA256withECDSA", P);
        v.initVerify(kp.getPublic());
        v.update(MSG);
        assertTrue(v.verify(sig));
    }

    /** A KCDSA public key's X.509 encoding decodes again through the key factory. */
    @Test
    public void kcdsaPublicKeyDecodes() throws Exception {
        KCDSAPublicKey key = (KCDSAPublicKey) pair("KCDSA", 1024).getPublic();
        KCDSAPublicKey back = (KCDSAPublicKey) KeyFactory.getInstance("KCDSA", P)
                .generatePublic(new X509EncodedKeySpec(key.getEncoded()));
        assertEquals(key.getY(), back.getY());
        assertEquals(key.getParams().getP(), back.getParams().getP());
        assertArrayEquals(key.getEncoded(), back.getEncoded());
    }

    @Test
    public void dhAgreement() throws Exception {
        KeyPair a = pair("DH", 512);
        KeyPairGenerator g = KeyPairGenerator.getInstance("DH", P);
        g.initialize(((DHPublicKey) a.getPublic()).getParams());
        KeyPair b = g.generateKeyPair();
        KeyAgreement ka = KeyAgreement.getInstance("DH", P);
        ka.init(a.getPrivate());
        ka.doPhase(b.getPublic(), true);
        KeyAgreement kb = KeyAgreement.getInstance("DH", P);
        kb.init(b.getPrivate());
        kb.doPhase(a.getPublic(), true);
        assertArrayEquals(ka.generateSecret(), kb.generateSecret());
    }

    /** RFC 2631 2.1.6: the OtherInfo that ESDH hashes after ZZ gives the published KEKs. */
    @Test
    public void esdhOtherInfoKnownAnswers() throws Exception {
        byte[] zz = new byte[20];
        for (int i = 0; i < 20; i++)
            zz[i] = (byte) i;
        assertArrayEquals(Hex.decode("a09661392376f7044d9052a397883246b67f5f1e"),
                kekBlock(zz, "1.2.840.113549.1.9.16.3.6", 1, 192, null));
        byte[] partyA = Hex.decode("0123456789abcdeffedcba9876543201" + "0123456789abcdeffedcba9876543201"
                + "0123456789abcdeffedcba9876543201" + "0123456789abcdeffedcba9876543201");
        assertArrayEquals(Hex.decode("48950c46e0530075403cce72889604e0"),
                java.util.Arrays.copyOf(kekBlock(zz, "1.2.840.113549.1.9.16.3.7", 1, 128, partyA), 16));
    }

    private static byte[] kekBlock(byte[] zz, String oid, int counter, int bits, byte[] partyA) throws Exception {
        KeySpecificInfo ksi = new KeySpecificInfo();
        ksi.setOid(oid);
        ksi.setCounter(BigInteger.valueOf(counter));
        OtherInfo info = new OtherInfo();
        info.setKeySpecificInfo(ksi);
        info.setPartyInfo(partyA);
        info.setKeyBits(BigInteger.valueOf(bits));
        MessageDigest md = MessageDigest.getInstance("SHA1", P);
        md.update(zz);
        return md.digest(info.getEncoded());
    }

    @Test
    public void esdhAgreementGivesTripleDesKek() throws Exception {
        KeyPair a = pair("DH", 512);
        KeyPairGenerator g = KeyPairGenerator.getInstance("DH", P);
        g.initialize(((DHPublicKey) a.getPublic()).getParams());
        KeyPair b = g.generateKeyPair();
        ESDHParameter params = new ESDHParameter("1.2.840.113549.1.9.16.3.6", 24, null);
        KeyAgreement ka = KeyAgreement.getInstance("ESDH", P);
        ka.init(a.getPrivate(), params);
        ka.doPhase(b.getPublic(), true);
        KeyAgreement kb = KeyAgreement.getInstance("ESDH", P);
        kb.init(b.getPrivate(), params);
        kb.doPhase(a.getPublic(), true);
        byte[] kek = ka.generateSecret();
        assertEquals(24, kek.length);
        assertArrayEquals(kek, kb.generateSecret());
    }
}
