/*
 * A SEED-CBC cipher initialised only from a password: the key and spec go through PBKDF1 with
 * SHA-1 to give a 16-byte SEED key, padding is forced to PKCS5, and the superclass is initialised
 * with that key and a constant IV. Both engineInit overloads without an AlgorithmParameterSpec
 * always throw.
 */
package com.lordara.vendor.kica;

import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.crypto.cipher.SeedKey;
import com.lordara.provider.crypto.cipher.Seedcbc;
import com.lordara.provider.pkcs.pkcs5.PBEKey;
import com.lordara.provider.pkcs.pkcs5.PBKDF1;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

public class PBEWithSHA1AndSeedcbc extends Seedcbc {
    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameters param, SecureRandom sr)
            throws InvalidAlgorithmParameterException {
        // Any AlgorithmParameters object is rejected, whatever it holds; only the spec overload
        // below can initialise this cipher.
        throw new InvalidAlgorithmParameterException("PBEParameterSpec is needed");
    }

    @Override
    public void engineInit(int opmode, Key key, SecureRandom sr) throws InvalidKeyException {
        throw new InvalidKeyException("PBEParameterSpec is needed");
    }

    /**
     * key must be a PBEKey and spec a PBEParameterSpec; other types throw ClassCastException
     * before any key is derived.
     */
    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameterSpec spec, SecureRandom sr)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        byte[] seedKey = new byte[16]; // PBKDF1 의 첫 128 bit, 16 byte 가져옴
        byte[] iv = "0123456789012345".getBytes(); // SEED 에서는 IV = "0123456789012345" 으로 고정함
        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            throw new InvalidAlgorithmParameterException("No SHA1");
        }
        // prepare seedKey
        PBKDF1 KDF = new PBKDF1((PBEKey) key, (PBEParameterSpec) spec, sha1, 16);
        // PBKDF1 is asked for 16 bytes; if fewer came back the copy below would throw
        // ArrayIndexOutOfBoundsException.
        byte[] theKey = KDF.deriveKey();
        System.arraycopy(theKey, 0, seedKey, 0, 16); // PBKDF1 의 첫 128 bit, 16 byte 를 seedKey 로 사용
        // Savfe approach ; clean memory
        for (int i=0; i<theKey.length; i++) theKey[i] = 0;
        // pad 는 PKCS#5 padding 사용
        try {
            // Runs on every init, so any padding a caller set earlier is replaced by PKCS5 before
            // the superclass init below.
            super.engineSetPadding("PKCS5Padding");
        } catch (javax.crypto.NoSuchPaddingException ne) {
                    throw new InvalidAlgorithmParameterException("PKCS5Padding needed");
        }
        // super class 의 engine init call
        super.engineInit(opmode, new SeedKey(seedKey), new IvParameterSpec(iv), sr);
    }

    public PBEWithSHA1AndSeedcbc() throws NoSuchPaddingException {
        super();
    }
}
