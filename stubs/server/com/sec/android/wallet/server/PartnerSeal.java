/*
 * What the wallet seals for a partner app, as the partner stand-ins (the app card app, YeloPay) open
 * it: AES/CBC under the first 16 bytes of SHA-256 of the secret the partner shares, a zero IV, hex,
 * the time of day (hhmmss) appended to the value; and h, the wallet key's SHA-256 in hex.
 */
package com.sec.android.wallet.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PartnerSeal {
    private PartnerSeal() {
    }

    /** A sealed value without its time of day (hhmmss), or null when it doesn't open. */
    public static String open(String sealed, String secret) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sha256(secret), 0, 16, "AES"), new IvParameterSpec(new byte[16]));
            byte[] in = new byte[sealed.length() / 2];
            for (int i = 0; i < in.length; i++) {
                in[i] = (byte) Integer.parseInt(sealed.substring(2 * i, 2 * i + 2), 16);
            }
            String plain = new String(cipher.doFinal(in), StandardCharsets.UTF_8);
            return plain.length() > 6 ? plain.substring(0, plain.length() - 6) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The h a partner request carries for the wallet key: its SHA-256 in hex. */
    public static String hash(String walletKey) {
        return WalletServer.hex(sha256(walletKey));
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
