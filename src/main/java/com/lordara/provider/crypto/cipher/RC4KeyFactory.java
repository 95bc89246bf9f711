/*
 * Builds RC4Key objects either from a javax.crypto SecretKeySpec or from another secret key. The
 * engine methods delegate to generateSecretKey, which checks the spec type, the algorithm name and
 * a RAW format before copying the bytes into a new key. Translation instead requires the algorithm
 * name to be exactly "RC4".
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.AutoJCE;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.spec.SecretKeySpec;

public class RC4KeyFactory extends SecretKeyFactorySpi
{

	/* generate the RC4 key from the given KeySpec */
	@Override
	protected SecretKey generateSecretKey(
		final KeySpec keySpec)
		throws InvalidKeySpecException
	{
		// type check
		if (!(keySpec instanceof SecretKeySpec)) {
			// Only javax.crypto.spec.SecretKeySpec passes; every other KeySpec type is rejected
			// here.
			throw new InvalidKeySpecException(
					keySpec.getClass().getName() +
					" not valid for RC4."
					);
		}

		// only support SecretKeySpec now.
		final com.lordara.cryptox.spec.SecretKeySpec keySpc = (com.lordara.cryptox.spec.SecretKeySpec) AutoJCE.convertToJcex(keySpec);

		// check algorithm type
		if (keySpc.getAlgorithm().indexOf("RC4") == -1) {
			// This is a substring test, so any algorithm name that contains "RC4" is accepted.
			throw new InvalidKeySpecException("SecretKeySpec not for RC4");
		}

		// check encoding
		String enc = keySpc.getFormat();
		// Only RAW-format key bytes are accepted; every other format is rejected.
		if (!("RAW").equals(enc)) {
			throw new InvalidKeySpecException(
					"Unknown encoding format in KeySpec");
		}

		// generate secret key
		return new RC4Key( keySpc.getEncoded()  );
	}


    @Override
    protected javax.crypto.SecretKey engineGenerateSecret(final KeySpec keySpec)
    throws InvalidKeySpecException  {
		return generateSecretKey(keySpec);
    }

    @Override
    protected javax.crypto.SecretKey engineTranslateKey(final javax.crypto.SecretKey key)
    throws InvalidKeyException     {
		// Exact match, stricter than the substring test in generateSecretKey, so a name such as
		// "ARC4" fails here.
		if (!key.getAlgorithm().equals("RC4")) throw new InvalidKeyException("not a RC4 key");
		return new RC4Key(key.getEncoded());
     }

}
