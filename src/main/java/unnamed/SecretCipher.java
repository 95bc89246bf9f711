package unnamed;

/** Encrypts a value under a secret held as SecretBytes (as CryptoUtil2 does under a CryptoKey). */
public class SecretCipher {
    public static String encrypt(String plain, SecretBytes secret) {
        if (secret == null || secret.isNull()) {
            return null;
        }
        return CryptoUtil2.encrypt(plain, new CryptoKey(secret.getData()));
    }
}
