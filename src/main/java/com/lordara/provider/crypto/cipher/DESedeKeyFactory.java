/*
 * Builds DESedeKey objects from a DESedeKeySpec or from a RAW SecretKeySpec whose algorithm name
 * contains DESede. The javax spec is first converted to its lordara form through AutoJCE.
 * DESedeKey then splits the first 24 key bytes into three DES keys. engineGenerateSecret delegates
 * to generateSecretKey, and engineTranslateKey copies any key whose algorithm is exactly "DESede".
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.AutoJCE;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class DESedeKeyFactory extends SecretKeyFactorySpi {
	@Override
	protected SecretKey generateSecretKey(KeySpec keySpec) throws InvalidKeySpecException {
		DESedeKey keyRet ;

		if (keySpec instanceof DESedeKeySpec) {
			com.lordara.cryptox.spec.DESedeKeySpec kdes = (com.lordara.cryptox.spec.DESedeKeySpec) AutoJCE.convertToJcex(keySpec) ;
			keyRet = new DESedeKey(kdes.getKey()) ;
		} else if (keySpec instanceof SecretKeySpec) {
			com.lordara.cryptox.spec.SecretKeySpec ks = (com.lordara.cryptox.spec.SecretKeySpec) AutoJCE.convertToJcex(keySpec) ;
			// This is a substring match, so a longer algorithm name that contains DESede also
			// passes.
			if (ks.getAlgorithm().indexOf("DESede") == -1) {
				throw new InvalidKeySpecException("SecretKeySpec not for DESede") ;
			} else if (!"RAW".equals(ks.getFormat())) {
				throw new InvalidKeySpecException("Unknown encoding format in KeySpec") ;
			}

			// A RAW encoding shorter than 24 bytes makes the DESedeKey constructor throw.
			byte r[] = ks.getEncoded() ;
			keyRet = new DESedeKey(r) ;
		} else {
			throw new InvalidKeySpecException(keySpec.getClass().getName() + " not valid for DESede.") ;
		}
		return keyRet ;
	}

	@Override
	protected javax.crypto.SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
		return generateSecretKey(keySpec) ;
	}

	@Override
	protected javax.crypto.SecretKey engineTranslateKey(javax.crypto.SecretKey key) throws InvalidKeyException {
		if (!key.getAlgorithm().equals("DESede"))
			throw new InvalidKeyException("not a DESede key") ;
		// Rebuilds the key from getEncoded, so the result is a DESedeKey even when the input was
		// another implementation.
		return new DESedeKey(key.getEncoded()) ;
	}
}
