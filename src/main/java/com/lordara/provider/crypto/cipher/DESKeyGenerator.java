/*
 * Produces DES keys from eight random bytes. The keysize argument to init is ignored, and init
 * with a parameter spec always throws.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.KeyGeneratorSpi;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

public class DESKeyGenerator extends KeyGeneratorSpi {
  	SecureRandom random ;

	@Override
	protected SecretKey generateKey(){
		// Creates a default SecureRandom lazily when no init supplied one, or when init was given
		// null.
		if (random == null) random = new SecureRandom() ;
		byte[] b = new byte[8] ;
		random.nextBytes(b) ;
		return new DESKey(b) ;
	}

	@Override
	protected void init(int keysize, SecureRandom random) {
		// keysize is never checked, because every key generated here is eight bytes.
		this.random = random ;
	}
	
	@Override
	protected void init(SecureRandom random) {
		this.random = random ;
	}

	@Override
	protected void init(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
		throw new InvalidAlgorithmParameterException("Not Support AlgotithmParameterSpec") ;
	}

}
