package com.lordara.provider.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;
import org.junit.BeforeClass;
import org.junit.Test;

/** Block ciphers through the provider, as INICipher asks for them. */
public class LordaraCipherTest {

    @BeforeClass
    public static void register() {
        LordaraProvider.switchToUnverifiedMode();
    }

    private static byte[] run(String transformation, int mode, byte[] key, byte[] iv, byte[] in) throws Exception {
        Cipher c = Cipher.getInstance(transformation, LordaraProvider.providerName);
        String alg = transformation.substring(0, transformation.indexOf('/'));
        SecretKey k = SecretKeyFactory.getInstance(alg, LordaraProvider.providerName)
                .generateSecret(new SecretKeySpec(key, alg));
        if (iv == null)
            c.init(mode, k);
        else
            c.init(mode, k, new IvParameterSpec(iv));
        return c.doFinal(in);
    }

    @Test
    public void seedKnownAnswer() throws Exception {
        // RFC 4269, appendix B
        byte[] ct = run("SEED/ECB/NoPadding", Cipher.ENCRYPT_MODE, new byte[16],
                null, Hex.decode("000102030405060708090A0B0C0D0E0F"));
        assertArrayEquals(Hex.decode("5EBAC6E0054E166819AFF1CC6D346CDB"), ct);
    }

    @Test
    public void seedCbcPkcs5RoundTrip() throws Exception {
        byte[] key = Hex.decode("88E34F8F081779F1E9F394370AD40589");
        byte[] iv = Hex.decode("26D4D84CFD4F8F3B26D4D84CFD4F8F3B");
        byte[] msg = "seventeen bytes!!".getBytes("UTF-8");
        byte[] ct = run("SEED/CBC/PKCS5Padding", Cipher.ENCRYPT_MODE, key, iv, msg);
        assertEquals(32, ct.length);
        assertArrayEquals(msg, run("SEED/CBC/PKCS5Padding", Cipher.DECRYPT_MODE, key, iv, ct));
    }

    @Test(expected = BadPaddingException.class)
    public void wrongKeyFailsPadding() throws Exception {
        byte[] iv = new byte[16];
        byte[] ct = run("SEED/CBC/PKCS5Padding", Cipher.ENCRYPT_MODE, new byte[16], iv, "0123456789abcdef0".getBytes());
        byte[] other = new byte[16];
        other[0] = 1;
        // With this key the last block's padding bytes come out wrong.
        run("SEED/CBC/PKCS5Padding", Cipher.DECRYPT_MODE, other, iv, ct);
    }

    @Test
    public void aesKnownAnswer() throws Exception {
        // FIPS-197, appendix C.1
        byte[] ct = run("AES/ECB/NoPadding", Cipher.ENCRYPT_MODE, Hex.decode("000102030405060708090a0b0c0d0e0f"),
                null, Hex.decode("00112233445566778899aabbccddeeff"));
        assertArrayEquals(Hex.decode("69c4e0d86a7b0430d8cdb78070b4c55a"), ct);
    }

    /** RC5 given no parameters is RC5-32/12, as its word size defaults to 32 bits. */
    @Test
    public void rc5WithoutParamsKnownAnswer() throws Exception {
        // RC5-32/12/16, all-zero key and block, from Rivest's RC5 paper
        byte[] ct = run("RC5/ECB/NoPadding", Cipher.ENCRYPT_MODE, new byte[16], null, new byte[8]);
        assertArrayEquals(Hex.decode("21A5DBEE154B8F6D"), ct);
    }

    /** CBC, CFB and OFB over the provider's engines give what the platform's ciphers give. */
    @Test
    public void modesMatchPlatform() throws Exception {
        byte[] msg = "forty-nine bytes, so the last block is partial!!!".getBytes("US-ASCII");
        String[][] cases = { { "AES", "16" }, { "DES", "8" }, { "DESede", "24" } };
        for (String[] c : cases) {
            byte[] key = new byte[Integer.parseInt(c[1])];
            for (int i = 0; i < key.length; i++)
                key[i] = (byte) (0x31 * i + 7);
            byte[] iv = new byte[c[0].equals("AES") ? 16 : 8];
            iv[0] = 5;
            for (String mode : new String[] { "CBC/PKCS5Padding", "CFB/NoPadding", "OFB/NoPadding" }) {
                String t = c[0] + "/" + mode;
                Cipher jdk = Cipher.getInstance(t, "SunJCE");
                jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, c[0]), new IvParameterSpec(iv));
                byte[] ct = run(t, Cipher.ENCRYPT_MODE, key, iv, msg);
                assertArrayEquals(t, jdk.doFinal(msg), ct);
                assertArrayEquals(t, msg, run(t, Cipher.DECRYPT_MODE, key, iv, ct));
            }
        }
    }

    @Test
    public void otherEnginesRoundTrip() throws Exception {
        byte[] msg = "seventeen bytes!!".getBytes("US-ASCII");
        byte[] iv = new byte[16];
        for (String t : new String[] { "ARIA/CBC/PKCS5Padding", "RC2/CBC/PKCS5Padding", "SEEDX/CBC/PKCS5Padding" }) {
            byte[] ct = run(t, Cipher.ENCRYPT_MODE, new byte[16], iv, msg);
            assertArrayEquals(t, msg, run(t, Cipher.DECRYPT_MODE, new byte[16], iv, ct));
        }
        Cipher rc4 = Cipher.getInstance("RC4", LordaraProvider.providerName);
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("Key".getBytes("US-ASCII"), "RC4"));
        // the "Key"/"Plaintext" vector published with RC4
        assertArrayEquals(Hex.decode("BBF316E8D940AF0AD3"), rc4.doFinal("Plaintext".getBytes("US-ASCII")));
    }

    /** An update ending inside a block keeps that part for doFinal. */
    @Test
    public void ecbUpdateKeepsPartialBlock() throws Exception {
        byte[] key = new byte[16];
        byte[] msg = "thirty-two bytes: two AES blocks".getBytes("US-ASCII");
        Cipher c = Cipher.getInstance("AES/ECB/NoPadding", LordaraProvider.providerName);
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("AES", LordaraProvider.providerName)
                .generateSecret(new SecretKeySpec(key, "AES")));
        byte[] ct = org.bouncycastle.util.Arrays.concatenate(c.update(msg, 0, 20), c.doFinal(msg, 20, 12));
        assertArrayEquals(run("AES/ECB/NoPadding", Cipher.ENCRYPT_MODE, key, null, msg), ct);
    }

    /** CFB given no IV draws one, and the ciphertext decrypts under it. */
    @Test(timeout = 10000)
    public void cfbWithoutIvRoundTrip() throws Exception {
        byte[] key = new byte[16];
        byte[] msg = "seventeen bytes!!".getBytes("US-ASCII");
        Cipher c = Cipher.getInstance("AES/CFB/NoPadding", LordaraProvider.providerName);
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("AES", LordaraProvider.providerName)
                .generateSecret(new SecretKeySpec(key, "AES")));
        byte[] ct = c.doFinal(msg);
        assertArrayEquals(msg, run("AES/CFB/NoPadding", Cipher.DECRYPT_MODE, key, c.getIV(), ct));
    }

    /** CFB given an IV reports that IV back. */
    @Test
    public void cfbReportsGivenIv() throws Exception {
        byte[] iv = Hex.decode("000102030405060708090a0b0c0d0e0f");
        Cipher c = Cipher.getInstance("AES/CFB/NoPadding", LordaraProvider.providerName);
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("AES", LordaraProvider.providerName)
                .generateSecret(new SecretKeySpec(new byte[16], "AES")), new IvParameterSpec(iv));
        c.doFinal("seventeen bytes!!".getBytes("US-ASCII"));
        assertArrayEquals(iv, c.getIV());
    }

    /** A cryptox CFB8 cipher keeps its 8-bit segments when a cipher of another mode is made after it. */
    @Test
    public void cfb8KeepsItsModeAfterAnotherCipher() throws Exception {
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        byte[] msg = "seventeen bytes!!".getBytes("US-ASCII");
        com.lordara.cryptox.Cipher c = com.lordara.cryptox.Cipher.getInstance("AES/CFB8/NoPadding",
                LordaraProvider.providerName);
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("AES", LordaraProvider.providerName)
                .generateSecret(new SecretKeySpec(key, "AES")), new IvParameterSpec(iv));
        com.lordara.cryptox.Cipher.getInstance("AES/CBC/PKCS5Padding", LordaraProvider.providerName);
        Cipher jdk = Cipher.getInstance("AES/CFB8/NoPadding", "SunJCE");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        assertArrayEquals(jdk.doFinal(msg), c.doFinal(msg));
    }

    /** The cryptox stream, given a source and a cipher by its subclass, reads the source deciphered. */
    @Test
    public void cryptoxCipherInputStreamReadsSource() throws Exception {
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        byte[] msg = "forty-nine bytes, so the last block is partial!!!".getBytes("US-ASCII");
        final byte[] ct = run("SEED/CBC/PKCS5Padding", Cipher.ENCRYPT_MODE, key, iv, msg);
        final com.lordara.cryptox.Cipher c = com.lordara.cryptox.Cipher.getInstance("SEED/CBC/PKCS5Padding",
                LordaraProvider.providerName);
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("SEED", LordaraProvider.providerName)
                .generateSecret(new SecretKeySpec(key, "SEED")), new IvParameterSpec(iv));
        java.io.InputStream s = new com.lordara.cryptox.CipherInputStream() {
            {
                in = new java.io.ByteArrayInputStream(ct);
                cipher = c;
            }
        };
        assertArrayEquals(msg, s.readAllBytes());
    }
}
