/*
 * Builds DESKey objects from either a DESKeySpec or a RAW SecretKeySpec. Before reading the key,
 * it converts the javax spec to its lordara counterpart through AutoJCE. engineGenerateSecret
 * delegates to generateSecretKey. engineTranslateKey rebuilds any key whose algorithm is exactly
 * "DES" from its encoded bytes.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.AutoJCE;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class DESKeyFactory extends SecretKeyFactorySpi {
	@Override
	protected SecretKey generateSecretKey(KeySpec keySpec) throws InvalidKeySpecException {
		DESKey keyRet ;

		if (keySpec instanceof DESKeySpec) {
			com.lordara.cryptox.spec.DESKeySpec dks = (com.lordara.cryptox.spec.DESKeySpec) AutoJCE.convertToJcex(keySpec) ;
			keyRet = new DESKey(dks.getKey()) ;
		} else if (keySpec instanceof SecretKeySpec) {
			com.lordara.cryptox.spec.SecretKeySpec sk = (com.lordara.cryptox.spec.SecretKeySpec) AutoJCE.convertToJcex(keySpec) ;
			// This is a substring check, so a name such as "DESede" also passes, and only the
			// first eight bytes of that key are kept.
			if (sk.getAlgorithm().indexOf("DES") == -1) {
				throw new InvalidKeySpecException("SecretKeySpec not for DES") ;
			} else if (!"RAW".equals(sk.getFormat())) {
				throw new InvalidKeySpecException("Unknown encoding format in KeySpec") ;
			}

			byte[] r = sk.getEncoded() ;
			keyRet = new DESKey(r) ;
		} else {
			// Any other spec type is rejected, and the message names its class.
			throw new InvalidKeySpecException(keySpec.getClass().getName() + " not valid for DES.") ;
		}
		return keyRet ;
	}

	@Override
	protected javax.crypto.SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
		return generateSecretKey(keySpec) ;
	}
	@Override
	protected javax.crypto.SecretKey engineTranslateKey(javax.crypto.SecretKey key) throws InvalidKeyException {
		if (!key.getAlgorithm().equals("DES"))
			throw new InvalidKeyException("not a DES key") ;
		// The new key takes only the first eight bytes of the encoding.
		return new DESKey(key.getEncoded()) ;
	}
}
