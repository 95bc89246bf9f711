package com.lordara.pkcs.pkcs8;

import static org.junit.Assert.assertArrayEquals;

import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.spec.PBEKeySpec;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

/** Decrypting a password-protected PKCS#8 key, as INIHandlerKeyPair does with a key file. */
public class EncryptedPrivateKeyInfoTest {
    private static final char[] PASSWORD = "password".toCharArray();
    private static KeyPair rsa;

    @BeforeClass
    public static void setUp() throws Exception {
        LordaraProvider.switchToUnverifiedMode();
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        g.initialize(1024);
        rsa = g.generateKeyPair();
    }

    /** A key that the platform encrypted with pbeWithMD5AndDES-CBC. */
    @Test
    public void decryptsPlatformPbes1() throws Exception {
        Cipher c = Cipher.getInstance("PBEWithMD5AndDES", "SunJCE");
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("PBEWithMD5AndDES", "SunJCE")
                .generateSecret(new javax.crypto.spec.PBEKeySpec(PASSWORD)),
                new javax.crypto.spec.PBEParameterSpec("12345678".getBytes(), 2048));
        byte[] der = new javax.crypto.EncryptedPrivateKeyInfo(c.getParameters(), c.doFinal(rsa.getPrivate().getEncoded()))
                .getEncoded();
        EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(der);
        assertArrayEquals(rsa.getPrivate().getEncoded(), info.decryptPrivateKey(new PBEKeySpec(PASSWORD)).getEncoded());
    }

    /** A key under the SEED-CBC scheme that the outer OID seedCBC (1.2.410.200004.1.4) names. */
    @Test
    public void decryptsSeedCbcScheme() throws Exception {
        byte[] salt = "87654321".getBytes();
        Cipher c = Cipher.getInstance("PBEWithSHA1AndSeedcbcKICA", LordaraProvider.providerName);
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("PKCS5", LordaraProvider.providerName)
                .generateSecret(new PBEKeySpec(PASSWORD)), new PBEParameterSpec(salt, 1024));
        DEREncoder params = new DEREncoder();
        int seq = params.beginSequence();
        params.writeOctetString(salt);
        params.writeInt(1024);
        params.endConstructed(seq);
        EncryptedPrivateKeyInfo out = new EncryptedPrivateKeyInfo();
        out.setAlgorithmId(new AlgorithmID("1.2.410.200004.1.4", params.toByteArray2()));
        out.setEncryptedData(c.doFinal(rsa.getPrivate().getEncoded()));

        EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(out.getEncoded());
        assertArrayEquals(rsa.getPrivate().getEncoded(), info.decryptPrivateKey(new PBEKeySpec(PASSWORD)).getEncoded());
    }

    /** PBES2 with PBKDF2 (HMAC-SHA1) and DES-EDE3-CBC, made from the platform's primitives. */
    @Test
    public void decryptsPbes2() throws Exception {
        byte[] salt = "saltsalt".getBytes(), iv = "ivivivIV".getBytes();
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1", "SunJCE")
                .generateSecret(new javax.crypto.spec.PBEKeySpec(PASSWORD, salt, 2048, 192)).getEncoded();
        Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding", "SunJCE");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(iv));
        DEREncoder p = new DEREncoder();
        int pbes2 = p.beginSequence();
        int kdf = p.beginSequence();
        p.writeOID(new ASN1OID("PBKDF2"));
        int kdfParams = p.beginSequence();
        p.writeOctetString(salt);
        p.writeInt(2048);
        p.endConstructed(kdfParams);
        p.endConstructed(kdf);
        int scheme = p.beginSequence();
        p.writeOID(new ASN1OID("DESedecbc"));
        p.writeOctetString(iv);
        p.endConstructed(scheme);
        p.endConstructed(pbes2);
        EncryptedPrivateKeyInfo out = new EncryptedPrivateKeyInfo();
        out.setAlgorithmId(new AlgorithmID("PBES2", p.toByteArray2()));
        out.setEncryptedData(c.doFinal(rsa.getPrivate().getEncoded()));

        EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(out.getEncoded());
        assertArrayEquals(rsa.getPrivate().getEncoded(), info.decryptPrivateKey(new PBEKeySpec(PASSWORD)).getEncoded());
    }

    @Test(expected = InvalidKeyException.class)
    public void wrongPasswordRejected() throws Exception {
        Cipher c = Cipher.getInstance("PBEWithMD5AndDES", "SunJCE");
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("PBEWithMD5AndDES", "SunJCE")
                .generateSecret(new javax.crypto.spec.PBEKeySpec(PASSWORD)),
                new javax.crypto.spec.PBEParameterSpec("12345678".getBytes(), 2048));
        byte[] der = new javax.crypto.EncryptedPrivateKeyInfo(c.getParameters(), c.doFinal(rsa.getPrivate().getEncoded()))
                .getEncoded();
        new EncryptedPrivateKeyInfo(der).decryptPrivateKey(new PBEKeySpec("wrong".toCharArray()));
    }
}
