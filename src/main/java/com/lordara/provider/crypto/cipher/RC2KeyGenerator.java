package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.KeyGeneratorSpi;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

public class RC2KeyGenerator extends KeyGeneratorSpi {

	SecureRandom random;

	@Override
	protected SecretKey generateKey() {
		// With no caller source, only the provider's FIPS186-2Appendix3 generator is used. Failure
		// to obtain it surfaces as an unchecked exception.
		if (random == null) {
			try {
				random = SecureRandom.getInstance("FIPS186-2Appendix3",
						LordaraProvider.providerName);
			} catch (Exception e) {
				throw new RuntimeException(
						"[A] FIPS186-2Appendix3 를 사용할수 없습니다.", e);
			}
		} else {
			// A caller-supplied source is checked by the provider before use.
			LordaraProvider.checkSecureRandom(random);
		}

		byte[] key = new byte[16];
		random.nextBytes(key);

		return new RC2Key(key);
	}

	@Override
	protected void init(int keysize, SecureRandom arandom) {
		// keysize is ignored; keys are always 16 bytes.
		random = arandom;
	}

	@Override
	protected void init(SecureRandom arandom) {
		random = arandom;
	}

	@Override
	protected void init(AlgorithmParameterSpec params, SecureRandom random )
			throws InvalidAlgorithmParameterException {
		throw new InvalidAlgorithmParameterException(
				"Not Support AlgotithmParameterSpec");
	}
}
