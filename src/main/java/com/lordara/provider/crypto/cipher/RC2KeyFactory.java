package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.spec.RC2KeySpec;

import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.spec.SecretKeySpec;

public class RC2KeyFactory extends SecretKeyFactorySpi {
	@Override
	protected javax.crypto.SecretKey engineGenerateSecret(KeySpec keySpec)
			throws InvalidKeySpecException {
		return generateSecretKey(keySpec);
	}

	@Override
	protected SecretKey generateSecretKey(KeySpec keySpec)
			throws InvalidKeySpecException {
		SecretKey secretKey = null;

		// RC2KeySpec bytes are used without any algorithm or format check.
		if (keySpec instanceof RC2KeySpec) {
			secretKey = new RC2Key(((RC2KeySpec) keySpec).getKey());
		} else if (keySpec instanceof SecretKeySpec) {
			com.lordara.cryptox.spec.SecretKeySpec tempKeySpec = (com.lordara.cryptox.spec.SecretKeySpec) (AutoJCE
					.convertToJcex(keySpec));
			String alg = tempKeySpec.getAlgorithm();
			if (!alg.toUpperCase().startsWith("RC2"))
				throw new InvalidKeySpecException(
						"SecretKeySpec not for RC2");
			if (!"RAW".equals(tempKeySpec.getFormat()))
				throw new InvalidKeySpecException(
						"Unknown encoding format in KeySpec");
			// RC2Key keeps the bytes as given.
			secretKey = new RC2Key(tempKeySpec.getEncoded());
		} else {
			throw new InvalidKeySpecException(keySpec.getClass().getName()
					+ " not valid for RC2.");
		}

		return secretKey;

	}
}
