/*
 * Generates DH key pairs. The domain parameters either come from initialize with a parameter spec,
 * or are made fresh by the provider's DH AlgorithmParameterGenerator at primeSize bits.
 * generateKeyPair draws a random private X of exponentSize bits, computes Y = g^X mod p, and wraps
 * both values in the provider's key classes. The size-only initialize methods set needsParams, and
 * generateKeyPair never clears it, so every later call generates new parameters.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.cryptox.spec.DHParameterSpec;
import com.lordara.provider.crypto.LordaraProvider;

import java.math.BigInteger;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public class DHKeyPairGenerator extends KeyPairGenerator {
	static Class paramSpecClass;
	private BigInteger publicValue;
	private BigInteger privateValue;

	private BigInteger prime;
	private BigInteger generator;

	private SecureRandom random = new SecureRandom();
	private boolean needsParams = false;

	/**
	 * Without any initialize call, the first generateKeyPair makes 512-bit parameters because
	 * prime is still null, and uses 504-bit exponents.
	 */
	private int primeSize = 512;
	private int exponentSize = 504;

	public DHKeyPairGenerator() {
		super("DH");
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) (new NoClassDefFoundError())
					.initCause(e);
		}
	}

	public KeyPair generateKeyPair() {
		KeyPair result = null;

		if (this.exponentSize == 0) {
			// Zero means no exponent size was chosen, so X gets one bit fewer than the prime; for
			// example, a 2048-bit prime gives 2047.
			this.exponentSize = this.primeSize - 1;
		}

		if (this.prime == null || this.generator == null || this.needsParams) {
			AlgorithmParameterGenerator apg = null;
			try {
				apg = AlgorithmParameterGenerator
						.getInstance("DH", LordaraProvider.providerName);
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException("generator uninitialised");
			} catch (NoSuchProviderException ex) {
				throw new IllegalStateException("Lordara Provider is not properly initialized");
			}

			// The requested prime size is passed straight to the parameter generator.
			apg.init(this.primeSize, this.random);
			AlgorithmParameters params = null;

			try {
				params = apg.generateParameters();
				Class specClass;
				if (paramSpecClass == null) {
					specClass = classForName("com.lordara.cryptox.spec.DHParameterSpec");
					paramSpecClass = specClass;
				} else {
					specClass = paramSpecClass;
				}
				// The parameters are read back as the library's DHParameterSpec, which
				// DHParameters accepts as a javax DHParameterSpec subclass.
				DHParameterSpec p = (DHParameterSpec) params
						.getParameterSpec(specClass);

				this.prime = p.getP();
				this.generator = p.getG();

			} catch (InvalidParameterSpecException e) {
				throw new RuntimeException(e.getMessage());
			}
		}

		// X is uniform over [0, 2^exponentSize − 1]; for example, with 504 bits X is below 2^504.
		BigInteger x = new BigInteger(this.exponentSize, this.random);
		this.privateValue = x;
		this.publicValue = this.generator.modPow(this.privateValue, this.prime);

		try {
			// Both keys record exponentSize as their l value.
			result = new KeyPair(new DHPublicKeyImpl(publicValue, prime, generator, exponentSize), new DHPrivateKeyImpl(privateValue, prime, generator, exponentSize));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public void initialize(int primeSize) {
		this.primeSize = primeSize;
		// Zero defers the exponent size to primeSize − 1 at generation time.
		this.exponentSize = 0;
		this.random = new SecureRandom();
		this.needsParams = true;
	}

	public void initialize(int primeSize, SecureRandom random) {
		this.primeSize = primeSize;
		this.exponentSize = 0;
		this.random = random;
		this.needsParams = true;
	}

	public void initialize(AlgorithmParameterSpec params,
			SecureRandom random)
			throws InvalidAlgorithmParameterException {
		if (!(params instanceof DHParameterSpec)) {
			throw new InvalidAlgorithmParameterException("Bad parameter spec");
		}

		this.random = random;

		this.prime = ((DHParameterSpec) params).getP();
		this.generator = ((DHParameterSpec) params).getG();
		this.needsParams = false;
		// The prime size is taken from the actual bit length of p rather than from a requested
		// size.
		this.primeSize = this.prime.bitLength();
		this.exponentSize = ((DHParameterSpec) params).getL();

		// A value of l at or above p's bit length is rejected, while 0 passes as unset; for
		// example, a 1024-bit p with l = 1024 fails.
		if (this.exponentSize != 0 && this.exponentSize >= this.primeSize) {
			throw new InvalidAlgorithmParameterException(
					"Exponent must be smaller than modulus");
		}
	}
}
