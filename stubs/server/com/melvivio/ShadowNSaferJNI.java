package com.melvivio;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the native library NSaferJNI_S (libNSaferJNI_S.so), which can't be had: a
 * Robolectric shadow of NSaferJNI's loading and native methods, in plain Java.
 * - key pair: an EC P-256 pair, [public, private] encoded;
 * - key derivation: PBKDF2-HMAC-SHA256 of the PIN with the salt, 32 bytes;
 * - sign: HMAC-SHA256 of the message under the key;
 * - encrypt/decrypt: a byte substitution drawn from the key, so a buffer encrypts as the
 *   concatenation of its single bytes (NFilterUtills decrypts one byte at a time);
 * - permutation, random, pad and key-gap material: drawn from the seed (SHA-256 in counter mode).
 * Status code 0 means the last call succeeded, -1 that it failed.
 */
@Implements(NSaferJNI.class)
public class ShadowNSaferJNI {
    private int status;

    @Implementation
    protected static void loadLibrary(Context ctx) {
    }

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void __constructor__(Context ctx) {
    }

    @Implementation
    protected byte[][] N_GenerateKeypair(int keyBitLength, int saltLength) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256, new SecureRandom());
            KeyPair pair = generator.generateKeyPair();
            status = 0;
            return new byte[][] {pair.getPublic().getEncoded(), pair.getPrivate().getEncoded()};
        } catch (Exception e) {
            status = -1;
            return new byte[2][];
        }
    }

    @Implementation
    protected int N_GetStatusCode() {
        return status;
    }

    @Implementation
    protected byte[] N_DeriveKey(int hashId, int iter, byte[] pin, byte[] salt) {
        if (pin == null || salt == null || salt.length == 0) {
            status = -1;
            return null;
        }
        try {
            char[] chars = Base64.getEncoder().encodeToString(pin).toCharArray();
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            status = 0;
            return factory.generateSecret(new PBEKeySpec(chars, salt, 1000, 256)).getEncoded();
        } catch (Exception e) {
            status = -1;
            return null;
        }
    }

    @Implementation
    protected byte[] N_Sign(int mdId, byte[] key, byte[] msg) {
        if (key == null || key.length == 0 || msg == null) {
            status = -1;
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            status = 0;
            return mac.doFinal(msg);
        } catch (Exception e) {
            status = -1;
            return null;
        }
    }

    @Implementation
    protected byte[] N_Encrypt(int algId, byte[] key, byte[] data) {
        return substitute(key, data, false);
    }

    @Implementation
    protected byte[] N_Decrypt(int algId, byte[] key, byte[] data) {
        return substitute(key, data, true);
    }

    @Implementation
    protected byte[] N_GenPermutation(byte[] seed, int len) {
        if (seed == null || len < 0 || len > 256) {
            status = -1;
            return null;
        }
        int[] order = shuffled(seed, len);
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) order[i];
        }
        status = 0;
        return out;
    }

    @Implementation
    protected byte[] N_GenRandFromSeed(byte[] seed, int len) {
        if (seed == null || len < 0) {
            status = -1;
            return null;
        }
        status = 0;
        return stream(seed, "rand", len);
    }

    /** [count, index]: a count of at least option, and an index below that count. */
    @Implementation
    protected byte[] N_GenPadString(byte[] seed, int size, int option) {
        if (seed == null || option <= 0) {
            status = -1;
            return null;
        }
        byte[] r = stream(seed, "pad", Math.max(size, 2));
        int count = option + (r[0] & 0xFF) % option;
        byte[] out = new byte[Math.max(size, 2)];
        out[0] = (byte) count;
        out[1] = (byte) ((r[1] & 0xFF) % count);
        for (int i = 2; i < out.length; i++) {
            out[i] = r[i];
        }
        status = 0;
        return out;
    }

    /** keySize + 1 distinct key positions from 0 to option. */
    @Implementation
    protected byte[] N_GenKeyGapString(byte[] seed, int keySize, int option) {
        if (seed == null || keySize < 0 || option < keySize || option > 255) {
            status = -1;
            return null;
        }
        int[] order = shuffled(seed, option + 1);
        byte[] out = new byte[keySize + 1];
        for (int i = 0; i <= keySize; i++) {
            out[i] = (byte) order[i];
        }
        status = 0;
        return out;
    }

    @Implementation
    protected byte[] N_Base64Decode(String data) {
        try {
            status = 0;
            return Base64.getDecoder().decode(data);
        } catch (RuntimeException e) {
            status = -1;
            return null;
        }
    }

    @Implementation
    protected String N_Base64Encode(byte[] data) {
        if (data == null) {
            status = -1;
            return null;
        }
        status = 0;
        return Base64.getEncoder().encodeToString(data);
    }

    private byte[] substitute(byte[] key, byte[] data, boolean inverse) {
        if (key == null || key.length == 0 || data == null) {
            status = -1;
            return null;
        }
        int[] box = shuffled(key, 256);
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            if (inverse) {
                table[box[i]] = i;
            } else {
                table[i] = box[i];
            }
        }
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) table[data[i] & 0xFF];
        }
        status = 0;
        return out;
    }

    /** 0..n-1 in an order drawn from the seed (Fisher-Yates). */
    private static int[] shuffled(byte[] seed, int n) {
        int[] order = new int[n];
        for (int i = 0; i < n; i++) {
            order[i] = i;
        }
        byte[] r = stream(seed, "perm", 4 * n);
        for (int i = n - 1; i > 0; i--) {
            int v = ((r[4 * i] & 0xFF) << 24 | (r[4 * i + 1] & 0xFF) << 16
                    | (r[4 * i + 2] & 0xFF) << 8 | (r[4 * i + 3] & 0xFF)) & 0x7FFFFFFF;
            int j = v % (i + 1);
            int t = order[i];
            order[i] = order[j];
            order[j] = t;
        }
        return order;
    }

    /** len bytes of SHA-256(label | seed | counter) blocks. */
    private static byte[] stream(byte[] seed, String label, int len) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] out = new byte[len];
            int pos = 0;
            for (int counter = 0; pos < len; counter++) {
                digest.reset();
                digest.update(label.getBytes("UTF-8"));
                digest.update(seed);
                digest.update(new byte[] {(byte) (counter >>> 24), (byte) (counter >>> 16),
                        (byte) (counter >>> 8), (byte) counter});
                byte[] block = digest.digest();
                int n = Math.min(block.length, len - pos);
                System.arraycopy(block, 0, out, pos, n);
                pos += n;
            }
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
