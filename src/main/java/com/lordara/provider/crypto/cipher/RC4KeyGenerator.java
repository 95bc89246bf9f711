/*
 * Produces random RC4 keys whose length in bytes is kept in keySizeBytes, filled from the stored
 * SecureRandom. An init call sets both values, and generateKey falls back to a new SecureRandom
 * and 16 bytes when random is still null.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.KeyGeneratorSpi;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

public class RC4KeyGenerator extends KeyGeneratorSpi
{

	/**
	 * Shared between the init methods and generateKey, which reads both on every call.
	 */
	int keySizeBytes;
	SecureRandom random;

	@Override
	protected SecretKey generateKey() {
        // init self
        if ( random== null ) {
            // no init called...
            random = new SecureRandom();
            // The default applies only when no init has set random, so an earlier init keeps its
            // size.
            keySizeBytes = 16;			// default value
        }

        // create new key
        final byte[] keyvalue = new byte[keySizeBytes];
        random.nextBytes(keyvalue);
        return new RC4Key(keyvalue);
     }

    @Override
    protected void init(final int keysize, final SecureRandom random) {
        this.random = random;
        // keysize is given in bits: init(128, r) yields 16-byte keys.
        keySizeBytes = keysize / 8;
    }

    @Override
    protected void init(final SecureRandom random) {
        this.random = random;
        keySizeBytes = 16;			// default value
    }

    @Override
    protected void init(final AlgorithmParameterSpec paramSpec, final SecureRandom random)
    throws InvalidAlgorithmParameterException
    {
		// Parameter specs are always refused, so only the size-based and random-only inits work.
		throw new InvalidAlgorithmParameterException("Does NOT Support AlgotithmParameterSpec");
    }
}
