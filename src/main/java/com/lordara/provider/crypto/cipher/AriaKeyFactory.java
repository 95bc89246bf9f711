/*
 * Builds AriaKey objects from key specs: an AriaKeySpec hands its bytes to the AriaKey
 * constructor, while a javax.crypto SecretKeySpec is first converted with AutoJCE.convertToJcex
 * and checked for algorithm name and RAW format. Length failures from AriaKey (anything but 16, 24
 * or 32 bytes) are rethrown as InvalidKeySpecException, as is any other spec type.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.spec.AriaKeySpec;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.spec.SecretKeySpec;

public class AriaKeyFactory extends SecretKeyFactorySpi {
	@Override
	protected SecretKey generateSecretKey(java.security.spec.KeySpec keySpec) throws java.security.spec.InvalidKeySpecException {
		if (keySpec instanceof AriaKeySpec) {
			try {
				return new AriaKey(((AriaKeySpec)keySpec).getKeyBytes());
			} catch (InvalidKeyException ike) {
				throw new InvalidKeySpecException(ike.getMessage());
			}
		} else if(keySpec instanceof SecretKeySpec) {			
			com.lordara.cryptox.spec.SecretKeySpec sks = (com.lordara.cryptox.spec.SecretKeySpec)AutoJCE.convertToJcex(keySpec);
			String algorithm = sks.getAlgorithm();
			// The match is by prefix and ignores case, so names such as "aria" or "ARIA/CBC" pass,
			// as does any name starting with "SSSS".
			if( !algorithm.toUpperCase().startsWith("ARIA") && !algorithm.toUpperCase().startsWith("ARIAX")
					&& !algorithm.toUpperCase().startsWith("SSSS")){
				throw new InvalidKeySpecException("SecretKeySpec not for ARIA");
			}	
			
			if(!"RAW".equals(sks.getFormat()))
				throw new InvalidKeySpecException("Unknown encoding format in KeySpec");
			try {
				return new AriaKey(sks.getEncoded());
			} catch (InvalidKeyException ike) {
				throw new InvalidKeySpecException(ike.getMessage());
			}
		}else {
			throw new InvalidKeySpecException(keySpec.getClass().getName() + " not valid for ARIA.");
		}
	}

	@Override
	protected javax.crypto.SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
		// The cast holds because each key returned above is an AriaKey, which implements
		// javax.crypto.SecretKey.
		return (javax.crypto.SecretKey) generateSecretKey(keySpec);
	}
}
