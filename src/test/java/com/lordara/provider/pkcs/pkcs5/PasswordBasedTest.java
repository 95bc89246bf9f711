package com.lordara.provider.pkcs.pkcs5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.PBEKeySpec16;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.bouncycastle.util.encoders.Hex;
import org.junit.BeforeClass;
import org.junit.Test;

/** Password-based key derivation and the PBE ciphers of the provider. */
public class PasswordBasedTest {
    private static final String P = LordaraProvider.providerName;
    private static final char[] PASSWORD = "password".toCharArray();
    private static final byte[] SALT = "saltsalt".getBytes();
    private static final byte[] MSG = "the private key bytes".getBytes();

    @BeforeClass
    public static void register() {
        LordaraProvider.switchToUnverifiedMode();
    }

    /** RFC 6070, iteration counts 1 and 2. */
    @Test
    public void pbkdf2KnownAnswers() throws Exception {
        PBEKey password = new PBEKey("password".getBytes());
        assertArrayEquals(Hex.decode("0c60c80f961f0e71f3a9b524af6012062fe037a6"),
                new PBKDF2(password, new PBEParameterSpec("salt".getBytes(), 1), 20).deriveKey());
        assertArrayEquals(Hex.decode("ea6c014dc72d6f8ccd1ed92ace1d41f0d8de8957"),
                new PBKDF2(password, new PBEParameterSpec("salt".getBytes(), 2), 20).deriveKey());
    }

    /** PKCS#5 PBES1 and the PKCS#12 PBE ciphers decrypt what the platform's namesakes encrypt. */
    @Test
    public void pbeCiphersMatchPlatform() throws Exception {
        String[][] cases = { { "PBEWithMD5AndDES", "PBEWithMD5AndDES" },
                { "PBEWithSHA1AndDESede", "PBEWithSHAAnd3KeyTripleDES" },
                { "PBEWithSHA1AndRC2_40", "PBEWithSHAAnd40BitRC2" },
                { "PBEWithSHA1AndRC2_128", "PBEWithSHAAnd128BitRC2" } };
        for (String[] c : cases) {
            Cipher jdk = Cipher.getInstance(c[0], "SunJCE");
            jdk.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(c[0], "SunJCE").generateSecret(new PBEKeySpec(PASSWORD)),
                    new javax.crypto.spec.PBEParameterSpec(SALT, 1000));
            byte[] ct = jdk.doFinal(MSG);
            PBEKeySpec spec = c[1].startsWith("PBEWithSHAAnd") ? new PBEKeySpec16(PASSWORD) : new PBEKeySpec(PASSWORD);
            SecretKey key = SecretKeyFactory.getInstance("PKCS5", P).generateSecret(spec);
            Cipher ours = Cipher.getInstance(c[1], P);
            ours.init(Cipher.DECRYPT_MODE, key, new javax.crypto.spec.PBEParameterSpec(SALT, 1000));
            assertArrayEquals(c[1], MSG, ours.doFinal(ct));
        }
    }

    /** The two SEED-CBC PBE variants decrypt what they encrypt, and differ from each other. */
    @Test
    public void vendorSeedPbeRoundTrip() throws Exception {
        SecretKey key = SecretKeyFactory.getInstance("PKCS5", P).generateSecret(new PBEKeySpec(PASSWORD));
        byte[][] cts = new byte[2][];
        String[] names = { "PBEWithSHA1AndSeedcbc", "PBEWithSHA1AndSeedcbcKICA" };
        for (int i = 0; i < 2; i++) {
            Cipher enc = Cipher.getInstance(names[i], P);
            // as EncryptedPrivateKeyInfo hands it over
            enc.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(SALT, 1000));
            cts[i] = enc.doFinal(MSG);
            Cipher dec = Cipher.getInstance(names[i], P);
            dec.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(SALT, 1000));
            assertArrayEquals(names[i], MSG, dec.doFinal(cts[i]));
        }
        assertFalse(Arrays.equals(cts[0], cts[1]));
    }
}
