/*
 * Encrypts strings with AES in ECB mode with PKCS5 padding and returns them as Base64 text. The
 * constructor derives the key from the shared-key string through createKey and gets one Cipher
 * from the provider registered as "BC". encrypt reuses both, re-initialising the cipher for
 * encryption before each doFinal.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private String key; // 공유키
    private String hexKey;
    private Key secretKey;
    private Cipher cipher;

    String transformation = "AES/ECB/PKCS5Padding";

    public AesCipher(String keyStr) throws  InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        key = "";
        hexKey = "";
        secretKey = null;
        cipher = null;

        key = keyStr;
        // The hex round trip with radix 16 gives back the same bytes as key.getBytes() in the
        // platform charset, e.g. "abc" becomes "616263" and then {0x61, 0x62, 0x63}. AES takes
        // only 16, 24 or 32 such bytes; any other count makes cipher.init throw
        // InvalidKeyException.
        hexKey = HexUtil.toHexString(key.getBytes());
        secretKey = createKey("AES", HexUtil.fromHexString(hexKey, 16));

        // If no provider named "BC" is registered, Cipher.getInstance receives a null provider and
        // throws IllegalArgumentException.
        cipher = Cipher.getInstance(transformation, Security.getProvider("BC"));
    }

    public String encrypt(String str) throws UnsupportedEncodingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        cipher.init(Cipher.ENCRYPT_MODE, secretKey); // 암호화 모드로 초기화

        byte[] plainData = str.getBytes("UTF-8");
        // 암호화
        byte[] encryptedData = cipher.doFinal(plainData);

        // PKCS5 padding rounds up to whole 16-byte blocks, so a 5-byte plaintext gives 16 bytes
        // and 24 Base64 characters.
        return new String(Base64Util2.encode(encryptedData));
    }

    /**
     * Picks the key form by the upper-cased algorithm name. DES goes through DESKeySpec and a
     * SecretKeyFactory; names that reach the last branch, such as the constructor's "AES", wrap
     * the bytes directly in SecretKeySpec.
     */
    public Key createKey(String algorithm, byte[] keyStr) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        Key key = null;
        String transAlgorithm = algorithm.toUpperCase(Locale.getDefault());

        if ("DES".equals(transAlgorithm)) {
            DESKeySpec desKeySpec = new DESKeySpec(keyStr);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
            key = keyFactory.generateSecret(desKeySpec);
        } else if ("DESede".equals(transAlgorithm) || "TripleDES".equals(transAlgorithm)) {
            DESedeKeySpec desEdeKeySpec = new DESedeKeySpec(keyStr);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
            key = keyFactory.generateSecret(desEdeKeySpec);
        } else {
            key = new SecretKeySpec(keyStr, algorithm);
        };

        return key;
    }

}
