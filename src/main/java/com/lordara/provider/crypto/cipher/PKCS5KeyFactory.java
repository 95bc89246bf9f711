package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.crypto.spec.PBEKeySpec16;
import com.lordara.provider.pkcs.pkcs5.PBEKey;

import java.nio.charset.StandardCharsets;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.spec.PBEKeySpec;

/**
 * Turns a password into the PBEKey that the PBE ciphers and MACs derive their keys from: UTF-8
 * bytes for PKCS#5, or for a PBEKeySpec16 the big-endian BMPString with two zero bytes at the end
 * that PKCS#12 (RFC 7292, B.1) asks for.
 */
public class PKCS5KeyFactory extends SecretKeyFactorySpi {
	@Override
	protected javax.crypto.SecretKey engineGenerateSecret(KeySpec keySpec)
			throws InvalidKeySpecException {
		return generateSecretKey(keySpec);
	}

	@Override
	protected SecretKey generateSecretKey(KeySpec keySpec)
			throws InvalidKeySpecException {
		if (!(keySpec instanceof PBEKeySpec))
			throw new InvalidKeySpecException(keySpec == null ? "null KeySpec"
					: keySpec.getClass().getName() + " not valid for PKCS5");
		char[] password = ((PBEKeySpec) keySpec).getPassword();
		byte[] bytes;
		if (keySpec instanceof PBEKeySpec16) {
			bytes = new byte[2 * password.length + 2];
			for (int i = 0; i < password.length; i++) {
				bytes[2 * i] = (byte) (password[i] >>> 8);
				bytes[2 * i + 1] = (byte) password[i];
			}
		} else {
			bytes = new String(password).getBytes(StandardCharsets.UTF_8);
		}
		return new PBEKey(bytes);
	}
}
