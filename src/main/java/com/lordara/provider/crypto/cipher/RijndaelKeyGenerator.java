/*
 * Generates random Rijndael keys: init records the SecureRandom and a byte length, and generateKey
 * fills that many random bytes and wraps them in a RijndaelKey.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.KeyGeneratorSpi;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

/**
 * KeyGenerator 를 구현한 클래스이다. 
 * 
 */
public class RijndaelKeyGenerator extends KeyGeneratorSpi {
	SecureRandom random;
	private int keySize = 16;

	@Override
	protected SecretKey generateKey() {
		// Without any init call, a default SecureRandom is created once and kept for later keys.
		if (random == null) {
			random = new SecureRandom();
		} 
		
		byte[] key = new byte[keySize];
		random.nextBytes(key);		
		
		return new RijndaelKey(key);
	}

	/*
	 * @see com.lordara.cryptox.KeyGeneratorSpi#init(int,
	 * java.security.SecureRandom)
	 */
	@Override
	protected void init(int size, SecureRandom arandom) {
		random = arandom;
		// The size in bits is converted to the byte length of the key array.
		keySize = size / 8;
	}

	@Override
	protected void init(SecureRandom arandom) {
		random = arandom;
		// Resets to the 16-byte default, so a size from an earlier init(int, SecureRandom) does
		// not carry over.
		keySize = 16;
	}

	@Override
	protected void init(AlgorithmParameterSpec params, SecureRandom random )
			throws InvalidAlgorithmParameterException {
		throw new InvalidAlgorithmParameterException(
				"Not Support AlgotithmParameterSpec yet");
	}
}
