/*
 * Generates DSA key pairs. generateKeyPair takes p, q and g either from a DSAParameterSpec given
 * to initialize or from the provider's DSA parameter generator. It draws a private value x with 0
 * < x < q from hashed SecureRandom output and sets y = g^x mod p. The initialize methods only
 * store the key size, the randomness source and the parameters, and the real work happens on the
 * next generateKeyPair call. Parameters obtained there stay in the fields and are reused by later
 * calls unless needsParamGen is set.
 */
package com.lordara.provider.crypto.dsa;

import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.md.HAS160;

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
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * This class is a KeyPairGenerator for DSA
 * 
 */
public class DSAKeyPairGenerator extends KeyPairGenerator {
	/**
	 * Cache of the DSAParameterSpec class object, filled on first use and shared by all instances.
	 */
	static Class dsaParameterSpecClass;

	SecureRandom random;
	BigInteger prime;
	BigInteger subprime;
	BigInteger generator;
	/**
	 * Key size in bits passed to the parameter generator; stays 1024 when initialize is never
	 * called.
	 */
	int strength = 1024;
	/**
	 * Set by the key-size initialize methods and cleared only by initialize with a parameter spec,
	 * so after initialize(int) every generateKeyPair call creates new parameters.
	 */
	boolean needsParamGen;

	public DSAKeyPairGenerator() {
		super("DSA");
	}

	// Loads a class by name; a missing class is rethrown as an error
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * Hashes 20 fresh random ints on each try; since hashToInteger already reduces mod bigInt, the
	 * loop repeats only when the result is zero.
	 */
	private BigInteger randomBelow(SecureRandom rand, BigInteger bigInt) {
		BigInteger x;

		do {
			int[] tmp = new int[20];
			for (int i = 0; i < 20; i++)
				tmp[i] = rand.nextInt();
			x = hashToInteger(tmp, bigInt);
		} while (x.signum() <= 0 || x.compareTo(bigInt) >= 0);

		return x;
	}

	private BigInteger hashToInteger(int[] src, BigInteger bigInt) {
		int[] hA = { 0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476,
				0xc3d2e1f0 };

		// hA is read back after this call, so the value comes from the state that processBlock
		// leaves in it.
		HAS160.processBlock(hA, src);

		// Packs the five state words big-endian into 20 bytes, for example 0x01020304 becomes 01
		// 02 03 04.
		byte[] dig = new byte[4 * hA.length];
		int tmp;

		for (int i = 0; i < hA.length; i++) {
			tmp = hA[i];
			for (int j = 0; j < 4; j++) {
				dig[4 * i + j] = (byte) (tmp >>> (24 - j * 8));
			}
		}

		// Signum 1 reads the bytes as a non-negative number before reducing mod bigInt.
		return new BigInteger(1, dig).mod(bigInt);
	}

	public BigInteger computePublicValue(BigInteger g, BigInteger x,
			BigInteger p, BigInteger q) {
		return g.modPow(x, p); // y = g^x mod p
	}

	@Override
	public KeyPair generateKeyPair() {

		// Covers initialize never being called, or being given a null random.
		if (random == null)
			random = new SecureRandom();

		if (prime == null || subprime == null || generator == null
				|| needsParamGen) {
			AlgorithmParameterGenerator p;
			// A failed lookup of the provider's own DSA parameter generator is reported as
			// IllegalStateException instead of a checked exception.
			try {
				p = AlgorithmParameterGenerator.getInstance("DSA",
						LordaraProvider.providerName);
			} catch (NoSuchAlgorithmException e1) {
				throw new IllegalStateException(
						"Lordara Provider is not properly intalled");
			} catch (NoSuchProviderException e1) {
				throw new IllegalStateException(
						"Lordara Provider is not properly intalled");
			}

			p.init(strength, random);

			try {
				AlgorithmParameters params = p.generateParameters();

				Class clz;
				if (dsaParameterSpecClass == null) {
					clz = classForName("java.security.spec.DSAParameterSpec");
					dsaParameterSpecClass = clz;
				} else {
					clz = dsaParameterSpecClass;
				}

				// Converts the generated parameters to a spec so p, q and g can be stored in the
				// fields for reuse.
				DSAParameterSpec prms = (DSAParameterSpec) params
						.getParameterSpec(clz);
				prime = prms.getP();
				subprime = prms.getQ();
				generator = prms.getG();

			} catch (InvalidParameterSpecException e) {
				throw new RuntimeException(e.getMessage());
			}
		}

		// x is bounded by q and y is built from p and g, so both keys carry the same p, q and g.
		BigInteger privateValue = randomBelow(random, subprime);
		BigInteger publicValue = computePublicValue(generator, privateValue,
				prime, subprime);

		DSAPrivateKeyImpl sk;
		DSAPublicKeyImpl pk;

		sk = new DSAPrivateKeyImpl(privateValue, prime, subprime, generator);
		pk = new DSAPublicKeyImpl(publicValue, prime, subprime, generator);

		// KeyPair takes the public key first.
		return new KeyPair(pk, sk);
	}

	@Override
	public void initialize(int keysize) {
		this.strength = keysize;
		needsParamGen = true;
		this.random = new SecureRandom();
	}

	@Override
	public void initialize(int keysize, SecureRandom random) {
		this.strength = keysize;
		needsParamGen = true;
		this.random = random;
	}

	@Override
	public void initialize(AlgorithmParameterSpec params, SecureRandom random)
	        throws InvalidAlgorithmParameterException {
		// Any other spec type, including null, is rejected before any field changes.
		if (!(params instanceof DSAParameterSpec))
			throw new InvalidAlgorithmParameterException();

		needsParamGen = false;
		DSAParameterSpec p = (DSAParameterSpec) params;
		this.prime = p.getP();
		this.subprime = p.getQ();
		this.generator = p.getG();
		// A null random is replaced with a new SecureRandom when a key pair is generated.
		this.random = random;
	}
}
