package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's crypto helpers.
 * - hash/makeHash: SHA-256 as lower-case hex.
 * - encrypt/decrypt with a String key (partner and payment values): AES/CBC/PKCS5Padding, the key
 *   the first 16 bytes of SHA-256(key), a zero IV; the cipher text is hex.
 * - encrypt/decrypt with a Context (values kept in the preferences): AES/CBC/PKCS5Padding under a
 *   random key made on first use and kept in the app's private preferences, a random IV per value
 *   kept before the cipher text; the IV and cipher text are Base64.
 * - sign: HMAC-SHA256 as Base64.
 * Failures return null, as the callers expect.
 */
public class CryptoUtil {
    private static final String TAG = "CryptoUtil";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String PREFS = "crypto_util";
    private static final String PREF_KEY = "local_key";

    private static byte[] localKey = null;

    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            return bytesToHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            LogUtil2.error(TAG, "hash: " + e.getMessage());
            return null;
        }
    }

    public static String makeHash(String text) {
        return hash(text);
    }

    /** URL-encodes a value (UTF-8) for a query parameter. */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String encrypt(String plain, String key) {
        if (plain == null || key == null) {
            return null;
        }
        try {
            return bytesToHex(crypt(Cipher.ENCRYPT_MODE, deriveKey(key), new byte[16], plain.getBytes("UTF-8")));
        } catch (Exception e) {
            LogUtil2.error(TAG, "encrypt: " + e.getMessage());
            return null;
        }
    }

    public static String decrypt(String cipherHex, String key) {
        if (cipherHex == null || key == null) {
            return null;
        }
        try {
            return new String(crypt(Cipher.DECRYPT_MODE, deriveKey(key), new byte[16], hexToBytes(cipherHex)), "UTF-8");
        } catch (Exception e) {
            LogUtil2.error(TAG, "decrypt: " + e.getMessage());
            return null;
        }
    }

    public static String decryptString(String cipherHex, String key) {
        return decrypt(cipherHex, key);
    }

    /** AES under a raw key (16, 24 or 32 bytes); the cipher text is hex. */
    public static String encryptToHex(byte[] key, byte[] data) {
        if (key == null || data == null) {
            return null;
        }
        try {
            return bytesToHex(crypt(Cipher.ENCRYPT_MODE, key, new byte[16], data));
        } catch (Exception e) {
            LogUtil2.error(TAG, "encryptToHex: " + e.getMessage());
            return null;
        }
    }

    public static String encrypt(Context context, String plain) {
        if (context == null || plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] out = crypt(Cipher.ENCRYPT_MODE, getLocalKey(context), iv, plain.getBytes("UTF-8"));
            byte[] ivAndOut = Arrays.copyOf(iv, iv.length + out.length);
            System.arraycopy(out, 0, ivAndOut, iv.length, out.length);
            return Base64.encodeToString(ivAndOut, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil2.error(TAG, "encrypt: " + e.getMessage());
            return null;
        }
    }

    /** An empty value decrypts to "" (nothing stored yet). */
    public static String decrypt(Context context, String cipherBase64) {
        if (context == null || cipherBase64 == null) {
            return null;
        }
        if (cipherBase64.length() == 0) {
            return "";
        }
        try {
            byte[] in = Base64.decode(cipherBase64, Base64.NO_WRAP);
            return new String(crypt(Cipher.DECRYPT_MODE, getLocalKey(context), Arrays.copyOf(in, 16),
                    Arrays.copyOfRange(in, 16, in.length)), "UTF-8");
        } catch (Exception e) {
            LogUtil2.error(TAG, "decrypt: " + e.getMessage());
            return null;
        }
    }

    public static String sign(String message, String key) {
        if (message == null || key == null || key.length() == 0) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(message.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil2.error(TAG, "sign: " + e.getMessage());
            return null;
        }
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] deriveKey(String key) throws Exception {
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 16);
    }

    private static byte[] crypt(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static synchronized byte[] getLocalKey(Context context) {
        if (localKey == null) {
            SharedPreferences prefs = context.getApplicationContext()
                    .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = prefs.getString(PREF_KEY, null);
            if (stored == null) {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                stored = Base64.encodeToString(key, Base64.NO_WRAP);
                prefs.edit().putString(PREF_KEY, stored).commit();
            }
            localKey = Base64.decode(stored, Base64.NO_WRAP);
        }
        return localKey;
    }
}
