/*
 * Key derivation that can produce up to twice a digest's length: it iterates the hash as PBKDF1
 * does, keeps the first cipherKeyLength bytes of the final hash, and fills the rest of the output
 * from a hash of the leftover hash bytes. The password copy is zeroed after derivation.
 */
package com.lordara.vendor.kftc;

import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.pkcs.pkcs5.PBEKey;
import com.lordara.provider.pkcs.pkcs5.PBKDF1;

import java.security.InvalidParameterException;
import java.security.MessageDigest;

/**
 * PBKDF.java : Provide PBKDF method.
 */
public class PBKDF extends PBKDF1 {
    /**
     * Number of leading output bytes taken directly from the iterated hash.
     */
    protected int cipherKeyLength = 0;

    public PBKDF(PBEKey password, PBEParameterSpec parameters,
                 MessageDigest digest, int derivedKeyLength, int cipherKeyLength) {
        super(password, parameters, digest, derivedKeyLength);
        this.cipherKeyLength = cipherKeyLength;
    }

    /**
     * Called from the PBKDF1 constructor before cipherKeyLength is assigned, so the check uses
     * only derivedKeyLength; with SHA1 the upper bound is 40 bytes.
     */
    @Override
    protected void setDigest(MessageDigest digest) {
        this.digest = digest;
        if (derivedKeyLength == 0)
            derivedKeyLength = digest.getDigestLength();
        else if (derivedKeyLength > digest.getDigestLength() * 2)
            throw new InvalidParameterException("Derived Key length must be "
                    + "shorter than message digest algorithm output plus cipher "
                    + "keyLength");
    }

    @Override
    public byte[] deriveKey() {
        byte[] buffer = null;
        digest.update(password);
        digest.update(salt);
        buffer = digest.digest();
        for (int i = 1; i < iterationCount; i++)
            buffer = digest.digest(buffer);

        byte[] derivedKey = new byte[derivedKeyLength];
        // Example with SHA1, derivedKeyLength 32 and cipherKeyLength 16: bytes 0-15 are the final
        // hash's first 16 bytes, its last 4 bytes are hashed again, and the first 16 bytes of that
        // 20-byte digest fill bytes 16-31.
        System.arraycopy(buffer, 0, derivedKey, 0, cipherKeyLength);
        int remaining = digest.getDigestLength() - cipherKeyLength;
        byte[] remainder = new byte[remaining];
        System.arraycopy(buffer, cipherKeyLength, remainder, 0, remaining);
        byte[] extender = digest.digest(remainder);
        // derivedKeyLength - cipherKeyLength must not exceed the digest length, or this copy
        // throws; a cipherKeyLength above the digest length fails earlier with a negative array
        // size.
        System.arraycopy(extender, 0, derivedKey, cipherKeyLength, derivedKeyLength
                - cipherKeyLength);
        for (int i = 0; i < buffer.length; i++)
            buffer[i] = 0;
        for (int i = 0; i < password.length; i++)
            password[i] = 0;
        return derivedKey;
    }
}
