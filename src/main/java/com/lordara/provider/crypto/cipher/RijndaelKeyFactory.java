/*
 * Builds Rijndael secret keys from key specs for the provider's key factory service.
 * engineGenerateSecret and the cryptox generateSecretKey hook share one conversion path, so a key
 * made through either API passes the same checks. engineTranslateKey rewraps the encoded bytes of
 * an existing key.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.spec.RijndaelKeySpec;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.spec.SecretKeySpec;

/**
 * RijndaelKey 에 대한 Factory 이다.
 * 
 */
public class RijndaelKeyFactory extends SecretKeyFactorySpi {
	@Override
	protected javax.crypto.SecretKey engineGenerateSecret(KeySpec keySpec)
			throws InvalidKeySpecException {
		return generateSecretKey(keySpec);
	}

	@Override
	protected SecretKey generateSecretKey(KeySpec keySpec)
			throws InvalidKeySpecException {
		SecretKey secretKey = null;

		if (keySpec instanceof RijndaelKeySpec) {
			secretKey = new RijndaelKey(((RijndaelKeySpec) keySpec).getKey());
		} else if (keySpec instanceof SecretKeySpec) {
			// A JCE SecretKeySpec is first converted to its cryptox counterpart so its algorithm,
			// format and bytes can be read through that type.
			com.lordara.cryptox.spec.SecretKeySpec tempKeySpec = (com.lordara.cryptox.spec.SecretKeySpec) (AutoJCE
					.convertToJcex(keySpec));

			// Only the names Rijndael and AES pass, compared case-sensitively, so "aes" is
			// refused.
			if (!"Rijndael".equals(tempKeySpec.getAlgorithm())
					&& !"AES".equals(tempKeySpec.getAlgorithm()))
				throw new InvalidKeySpecException(
						"SecretKeySpec not for Rijndael");
			if (!"RAW".equals(tempKeySpec.getFormat()))
				throw new InvalidKeySpecException(
						"Unknown encoding format in KeySpec");
			secretKey = new RijndaelKey(tempKeySpec.getEncoded());
		} else {
			throw new InvalidKeySpecException(keySpec.getClass().getName()
					+ " not valid for Rijndael.");
		}

		return secretKey;
	}

	@Override
	protected javax.crypto.SecretKey engineTranslateKey(
			javax.crypto.SecretKey key) throws InvalidKeyException {
		// Only the exact name Rijndael is accepted here, so a key reporting AES is refused.
		if (!(key.getAlgorithm().equals("Rijndael")))
			throw new InvalidKeyException("not a Rijndael key");
		return (new RijndaelKey(key.getEncoded()));
	}
}
