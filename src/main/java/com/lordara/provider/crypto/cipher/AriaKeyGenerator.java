/*
 * Generates random ARIA keys whose byte length (16, 24 or 32, default 16) is set through init; the
 * bytes come from the SecureRandom given to init or, when none was given, from a
 * FIPS186-2Appendix3 instance obtained from the Lordara provider on first use.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.KeyGeneratorSpi;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

public class AriaKeyGenerator extends KeyGeneratorSpi {
	int keySize = 16;
	SecureRandom random;

	@Override
	protected SecretKey generateKey() {
		// The provider instance is stored in random, so later calls reuse it.
		if (random == null) {
			try{
				random = SecureRandom.getInstance("FIPS186-2Appendix3", LordaraProvider.providerName);
			}catch(Exception ex){
			    throw new RuntimeException("[A] FIPS186-2Appendix3 를 사용할수 없습니다.", ex);
			}
		}else{
			// A caller-supplied random goes through LordaraProvider.checkSecureRandom before use.
			LordaraProvider.checkSecureRandom(random);
		}
		byte[] key = new byte[keySize];
		random.nextBytes(key);
		
		AriaKey retVal = null;
		try {
			retVal = new AriaKey(key);
		} catch(Exception e) {
		}
		return retVal; 
	}
	
	@Override
	protected void init(int keySize, SecureRandom random) {
		// keySize counts bytes, not bits: 16 is accepted, 128 is rejected.
		if ((keySize != 16 && keySize != 24 && keySize != 32))
			throw new InvalidParameterException(
				"Invaild key size.('ARIA 알고리즘의 키는 128,192,256 bit 만 지원합니다.')");
		this.keySize = keySize;
		this.random = random;
	}
	
	@Override
	protected void init(SecureRandom random) {
		// Resets to the 16-byte default.
		keySize = 16;
		this.random = random;
	}

	@Override
	protected void init(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
		throw new InvalidAlgorithmParameterException("Not Support AlgotithmParameterSpec");
	}
}
