package com.lordara.provider.crypto;

import static org.junit.Assert.assertArrayEquals;

import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;
import org.junit.BeforeClass;
import org.junit.Test;

/** MACs through the provider. */
public class LordaraMacTest {
    private static final String P = LordaraProvider.providerName;

    @BeforeClass
    public static void register() {
        LordaraProvider.switchToUnverifiedMode();
    }

    /** RFC 2202 and RFC 4231, test case 2 ("Jefe"). */
    @Test
    public void hmacKnownAnswers() throws Exception {
        String[][] cases = {
            { "HMACwithMD5", "750c783e6ab0b503eaa86e310a5db738" },
            { "HMACwithSHA1", "effcdf6ae5eb2fa2d27416d5f184df9c259a7c79" },
            { "HMACwithSHA256", "5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843" },
            { "HMACwithSHA512", "164b7a7bfcf819e2e395fbe73b56e0a387bd64222e831fd610270cd7ea2505549758bf75c05a994a6d034f65f8f0e6fdcaeab1a34d4a6b4b636e070a38bce737" } };
        Key key = SecretKeyFactory.getInstance("HMAC", P).generateSecret(new SecretKeySpec("Jefe".getBytes(), "HMAC"));
        for (String[] c : cases) {
            Mac mac = Mac.getInstance(c[0], P);
            mac.init(key);
            assertArrayEquals(c[0], Hex.decode(c[1]), mac.doFinal("what do ya want for nothing?".getBytes()));
        }
    }

    /** One HMAC instance gives the same MAC again after doFinal and after reset. */
    @Test
    public void hmacRepeatsOnOneInstance() throws Exception {
        Mac mac = Mac.getInstance("HMACwithSHA1", P);
        mac.init(SecretKeyFactory.getInstance("HMAC", P).generateSecret(new SecretKeySpec("Jefe".getBytes(), "HMAC")));
        byte[] first = mac.doFinal("data".getBytes());
        assertArrayEquals(first, mac.doFinal("data".getBytes()));
        mac.update("other".getBytes());
        mac.reset();
        assertArrayEquals(first, mac.doFinal("data".getBytes()));
    }

    /** The CBC-MAC is the last block of a zero-IV CBC encryption of the zero-padded data. */
    @Test
    public void cbcMacIsLastCbcBlock() throws Exception {
        byte[] k = Hex.decode("0123456789abcdef");
        byte[] data = "twenty bytes of data".getBytes();
        Mac mac = Mac.getInstance("MACwithDES", P);
        mac.init(SecretKeyFactory.getInstance("DES", P).generateSecret(new SecretKeySpec(k, "DES")));
        Cipher cbc = Cipher.getInstance("DES/CBC/NoPadding", "SunJCE");
        cbc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DES"), new IvParameterSpec(new byte[8]));
        byte[] ct = cbc.doFinal(Arrays.copyOf(data, 24));
        assertArrayEquals(Arrays.copyOfRange(ct, 16, 24), mac.doFinal(data));
    }

    /** One CBC-MAC instance gives the same MAC again after doFinal and after reset. */
    @Test
    public void cbcMacRepeatsOnOneInstance() throws Exception {
        Mac mac = Mac.getInstance("MACwithDES", P);
        mac.init(SecretKeyFactory.getInstance("DES", P).generateSecret(new SecretKeySpec(Hex.decode("0123456789abcdef"), "DES")));
        byte[] first = mac.doFinal("twenty bytes of data".getBytes());
        assertArrayEquals(first, mac.doFinal("twenty bytes of data".getBytes()));
        mac.update("other".getBytes());
        mac.reset();
        assertArrayEquals(first, mac.doFinal("twenty bytes of data".getBytes()));
    }

    /** PBMAC1 is HMAC under a PBKDF2-derived key; the platform's two parts give the same MAC. */
    @Test
    public void pbmac1MatchesPbkdf2ThenHmac() throws Exception {
        final byte[] salt = "saltsalt".getBytes();
        com.lordara.provider.crypto.spec.PBMAC1ParameterSpec spec = new com.lordara.provider.crypto.spec.PBMAC1ParameterSpec() {
            {
                macParams = new com.lordara.cryptox.spec.PBEParameterSpec(salt, 1000);
                macAlgorithm = "HMACwithSHA1";
                macLength = 20;
            }
        };
        Mac mac = Mac.getInstance("PBMAC1", P);
        mac.init(SecretKeyFactory.getInstance("PKCS5", P).generateSecret(new javax.crypto.spec.PBEKeySpec("pw".toCharArray())), spec);
        byte[] ours = mac.doFinal("data".getBytes());

        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1", "SunJCE")
                .generateSecret(new javax.crypto.spec.PBEKeySpec("pw".toCharArray(), salt, 1000, 160)).getEncoded();
        Mac jdk = Mac.getInstance("HmacSHA1", "SunJCE");
        jdk.init(new SecretKeySpec(key, "HmacSHA1"));
        assertArrayEquals(jdk.doFinal("data".getBytes()), ours);
    }
}
