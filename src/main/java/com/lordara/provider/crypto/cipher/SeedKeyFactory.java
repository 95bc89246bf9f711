/*
 * Builds SEED secret keys from either a SeedKeySpec or a RAW SecretKeySpec whose algorithm name
 * fits, wrapping the key bytes in a SeedKey. engineGenerateSecret delegates to generateSecretKey
 * so both APIs share the checks.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.spec.SeedKeySpec;

import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.spec.SecretKeySpec;

public class SeedKeyFactory extends SecretKeyFactorySpi {
	@Override
	protected javax.crypto.SecretKey engineGenerateSecret(KeySpec keySpec)
			throws InvalidKeySpecException {
		return generateSecretKey(keySpec);
	}

	@Override
	protected SecretKey generateSecretKey(KeySpec keySpec)
			throws InvalidKeySpecException {
		SecretKey secretKey = null;

		if (keySpec instanceof SeedKeySpec) {
			secretKey = new SeedKey(((SeedKeySpec) keySpec).getKey());
		} else if (keySpec instanceof SecretKeySpec) {
			com.lordara.cryptox.spec.SecretKeySpec tempKeySpec = (com.lordara.cryptox.spec.SecretKeySpec) (AutoJCE
					.convertToJcex(keySpec));
			String alg = tempKeySpec.getAlgorithm();
			// Names are upper-cased before the prefix test, so "seed", "SEED/CBC" or any name
			// starting with SSSS is accepted.
			if (!alg.toUpperCase().startsWith("SEED")
					&& !alg.toUpperCase().startsWith("SEEDX")
					&& !alg.toUpperCase().startsWith("SSSS"))
				throw new InvalidKeySpecException(
						"SecretKeySpec not for SEED");
			if (!"RAW".equals(tempKeySpec.getFormat()))
				throw new InvalidKeySpecException(
						"Unknown encoding format in KeySpec");
			// SeedKey copies exactly the first 16 bytes, so longer input is truncated and shorter
			// input makes the copy throw.
			secretKey = new SeedKey(tempKeySpec.getEncoded());
		} else {
			throw new InvalidKeySpecException(keySpec.getClass().getName()
					+ " not valid for SEED.");
		}

		return secretKey;

	}
}
