package unnamed;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypto under the keys the server hands over (CryptoKey): AES/CBC/PKCS5Padding with a zero IV,
 * the key's bytes used as they are when 16, 24 or 32 long, else the first 16 bytes of their
 * SHA-256; cipher text in hex. Failures return null. Hashes as CryptoUtil.
 */
public class CryptoUtil2 {
    private static final String TAG = "CryptoUtil2";

    public static String encrypt(String plain, CryptoKey key) {
        if (plain == null || key == null) {
            return null;
        }
        try {
            return CryptoUtil.bytesToHex(crypt(Cipher.ENCRYPT_MODE, key, plain.getBytes("UTF-8")));
        } catch (Exception e) {
            LogUtil2.error(TAG, "encrypt: " + e.getMessage());
            return null;
        }
    }

    public static String decrypt(String cipherHex, CryptoKey key) {
        if (cipherHex == null || key == null) {
            return null;
        }
        try {
            return new String(crypt(Cipher.DECRYPT_MODE, key, CryptoUtil.hexToBytes(cipherHex)), "UTF-8");
        } catch (Exception e) {
            LogUtil2.error(TAG, "decrypt: " + e.getMessage());
            return null;
        }
    }

    public static String hash(String text) {
        return CryptoUtil.hash(text);
    }

    /** The form in which the app-lock PIN is stored and compared (a SHA-256 hash). */
    public static String encryptPin(Context context, String pin) {
        return CryptoUtil.hash(pin);
    }

    private static byte[] crypt(int mode, CryptoKey key, byte[] data) throws Exception {
        byte[] raw = key.getBytes();
        if (raw.length != 16 && raw.length != 24 && raw.length != 32) {
            raw = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(raw), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"), new IvParameterSpec(new byte[16]));
        return cipher.doFinal(data);
    }
}
