/*
 * Produces DH domain parameters by asking the provider's DSA parameter generator for primeSize-bit
 * parameters. Their p and g are reused and paired with the configured exponent size as l. The
 * result is packaged as the provider's DH AlgorithmParameters. Without an init call, a 1024-bit
 * prime and a 512-bit exponent are requested.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.cryptox.spec.DHGenParameterSpec;
import com.lordara.cryptox.spec.DHParameterSpec;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;

public class DHParameterGenerator extends AlgorithmParameterGeneratorSpi {
	static Class dsaSpecClass;
	private SecureRandom random;

	private int primeSize = 1024;
	private int exponentSize = 512;

	public DHParameterGenerator() {
	}
	
	static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }
	
	protected AlgorithmParameters engineGenerateParameters() {
		AlgorithmParameters jcomp;

		try {
			// DH parameters are derived from freshly generated DSA parameters
			AlgorithmParameterGenerator apg = AlgorithmParameterGenerator
					.getInstance("DSA", LordaraProvider.providerName);

			// The DSA generator decides which prime sizes are accepted.
			apg.init(this.primeSize, this.random);
			AlgorithmParameters dsaPms = apg.generateParameters();
			Class specClass;
			if (dsaSpecClass == null) {
                specClass = classForName("java.security.spec.DSAParameterSpec");
                dsaSpecClass = specClass;
            } else {
                specClass = dsaSpecClass;
            }
			DSAParameterSpec dsaSpec = (DSAParameterSpec) dsaPms
					.getParameterSpec(specClass);

			// The exponent size becomes the l field of the DH spec.
			DHParameterSpec dhSpec = new DHParameterSpec(dsaSpec.getP(), dsaSpec
					.getG(), this.exponentSize);
			
			jcomp = AlgorithmParameters.getInstance("DH", LordaraProvider.providerName);
			jcomp.init(dhSpec);
			return jcomp;
		} catch (Exception e) {
			// Any failure is reported to the caller as a ProviderException.
			throw new ProviderException("DH parameter generation failed", e);
		}
	}

	protected void engineInit(int primeSize, SecureRandom random) {
		// Only the prime size changes here; exponentSize keeps its default or the value from an
		// earlier spec init.
		this.primeSize = primeSize;
		this.random = random;
	}

	protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidAlgorithmParameterException {
		if (!(params instanceof DHGenParameterSpec)) {
			throw new InvalidAlgorithmParameterException(
					"Unsupported param spec");
		}

		this.random = random;
		// Both sizes are taken from the DHGenParameterSpec.
		this.exponentSize = ((DHGenParameterSpec) params).getExponentSize();
		this.primeSize = ((DHGenParameterSpec) params).getPrimeSize();
	}
}
