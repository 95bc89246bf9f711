package com.lordara.provider.crypto.kcdsa;

import com.lordara.cryptox.KSXRuntimeException;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.md.HAS160;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.math.BigInteger;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * KCDSA key pair generator. This generates key pairs for the KCDSA signature scheme.
 *
 */
public class KCDSAKeyPairGenerator extends KeyPairGenerator {
	/* Key security strength */
	int keySize = 1024; /* Default key size is 1024bits */

	BigInteger prime; /* Prime modulus p */

	BigInteger subprime; /* Prime divisor q */

	BigInteger generatorBase; /* Generator base g */

	SecureRandom random; /* Random source */

	/**
	 * When true, every generateKeyPair call creates fresh p, q and g, even if they are already
	 * set. initialize(AlgorithmParameterSpec, ...) clears it so that the given parameters are
	 * reused.
	 */
	boolean hasCustomParams;

	/**
	 * Loaded on the first parameter generation and then shared by all instances.
	 */
	static Class parameterSpecClass;

	/**
	 * Constructs a default KCDSA key pair generator.
	 */
	public KCDSAKeyPairGenerator() {
		super("KCDSA");
	}

	// Compute a number with 0 < x < max
	private BigInteger randomBelow(SecureRandom rand, BigInteger max) {
		// Draws 20 random ints for each 160 bits of max, joins their hashToInteger outputs, reduces
		// the result mod max and retries until 0 < x < max.
		// Because the reduction is mod max, only x = 0 causes another round.
		BigInteger x;
		do {
			int msglen = 160 / 8;
			int[] b = new int[msglen];
			x = BigInteger.ZERO;
			for (int bits = 0; bits < max.bitLength(); bits += 160) {
				for (int i = 0; i < msglen; i++) {
					b[i] = rand.nextInt();
				}
				x = x.shiftLeft(160).add(hashToInteger(b, max));
			}
			x = x.mod(max);
		} while ((x.signum() <= 0) || (x.compareTo(max) >= 0));
		return x;
	}

	private BigInteger hashToInteger(int[] data, BigInteger max) {
		// A fresh five-word state is used on each call, so nothing carries over between draws.
		int na[] = new int[] {0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476, 0xc3d2e1f0};

		/* Compute only one block */
		HAS160.processBlock(na, data);
		// The five state words become 20 bytes, big-endian within each word: 0x01020304 gives 01
		// 02 03 04.
		byte[] b = new byte[na.length * 4];
		for (int i = 0; i < na.length; i++) {
			/* Convert each integer to a byte array */
			int value = na[i];
			for (int j = 0; j < 4; j++) {
				int shift = 24 - 8 * j;
				b[i * 4 + j] = (byte) (value >>> shift);
			}
		}

		/* Construct a number from byte array and take modular of max */
		return (new BigInteger(1, b)).mod(max);
	}

	/**
	 * Compute public value y = g^(1/x) mod p from private value x.
	 */
	public BigInteger computePublicValue(BigInteger g, BigInteger x, BigInteger p, BigInteger q) {
		// y = g^(x^-1 mod q) mod p. Example: g = 4, p = 11, q = 5 and x = 2 give x^-1 = 3 and y =
		// 4^3 mod 11 = 9. BigInteger.modInverse throws ArithmeticException when x has no inverse
		// mod q.
		return g.modPow(x.modInverse(q), p);
	}

	/**
	 * Signs a fixed text with the new private key and verifies it with the public key, using this
	 * provider's HAS160withKCDSA. A mismatch or any error throws KSXRuntimeException.
	 */
	void checkPairwiseConsistency(KeyPair kp) {
		try {
			byte[] sampleText = "0123456789abcdef".getBytes();

			PublicKey publicKey = kp.getPublic();
			PrivateKey privateKey = kp.getPrivate();

			Signature s = Signature.getInstance("HAS160withKCDSA", LordaraProvider.providerName);
			s.initSign(privateKey);
			s.update(sampleText);
			byte[] sig = s.sign();
			s.initVerify(publicKey);
			s.update(sampleText);
			boolean ok = s.verify(sig);
			if (!ok)
				throw new KSXRuntimeException("pair-wise consistency test fail.(sign verify fail)");
		}
		catch (KSXRuntimeException kse) {
			// Rethrown as is, so the catch below does not wrap the test's own failure a second
			// time.
			throw kse;
		}
		catch (Exception ex) {
			throw new KSXRuntimeException("Internal Error in pair-wise consistency test", ex);
		}
	}

	/**
	 * Generates a KCDSA key pair, creating new domain parameters first if needed.
	 */
	@Override
	public KeyPair generateKeyPair() {
		// A generator used without any initialize call gets a default random source here.
		if (random == null) {
			random = new SecureRandom();
		}
		// Regenerates the parameters when any of them is missing or a size-based initialize was
		// called. The new p, q and g come from the provider's KCDSA parameter generator, using
		// keySize and random.
		if ((prime == null) || (subprime == null) || (generatorBase == null) || hasCustomParams) {
			AlgorithmParameterGenerator pg = null;
			try {
				pg = AlgorithmParameterGenerator.getInstance("KCDSA", LordaraProvider.providerName);
			}
			catch (NoSuchAlgorithmException nsae) {
				throw new IllegalStateException("Lordara Provider is not properly intalled");
			}
			catch (NoSuchProviderException nspe) {
				throw new IllegalStateException("Lordara Provider is not properly intalled");
			}
			pg.init(keySize, random);

			KCDSAParameterSpec dsaps = null;
			try {
				AlgorithmParameters ps = pg.generateParameters();
				if (parameterSpecClass == null) {
					parameterSpecClass = loadClass("com.lordara.provider.crypto.spec.KCDSAParameterSpec");
				}
				dsaps = (KCDSAParameterSpec) ps.getParameterSpec(parameterSpecClass);
			}
			catch (InvalidParameterSpecException ipse) {
				// Only the message survives; the cause is dropped.
				throw new RuntimeException(ipse.getMessage());
			}
			prime = dsaps.getP();
			subprime = dsaps.getQ();
			generatorBase = dsaps.getG();
		}

		// The private value x lies strictly between 0 and q.
		BigInteger x = randomBelow(random, subprime);
		BigInteger y = computePublicValue(generatorBase, x, prime, subprime);
		KCDSAPrivateKeyImpl priv = null;
		KCDSAPublicKeyImpl pub = null;
		try {
			priv = new KCDSAPrivateKeyImpl(x, y, prime, subprime, generatorBase);

			pub = new KCDSAPublicKeyImpl(y, prime, subprime, generatorBase);

			// Every pair is tested by sign and verify before it is returned.
			KeyPair kp = new KeyPair(pub, priv);

			// Pair-wise consistency test
			checkPairwiseConsistency(kp);
			return kp;

		}
		catch (InvalidKeyException ike) {
			throw new RuntimeException(ike.getMessage());
		}
	}

	/**
	 * Initializes the key pair generator for a given key size; new domain parameters
	 * <tt>p</tt>, <tt>q</tt> and <tt>g</tt> are generated with the next key pair.
	 * 
	 * @param keysize
	 *			  bit size of key to be generated
	 */
	@Override
	public void initialize(int keysize) {
		// Forces new domain parameters on every later generateKeyPair call and replaces any
		// earlier random source.
		hasCustomParams = true;
		keySize = keysize;
		random = new SecureRandom();
	}

	/**
	 * Initializes the key pair generator for a given key size and source of randomness; new
	 * domain parameters <tt>p</tt>, <tt>q</tt> and <tt>g</tt> are generated with the next key pair.
	 * 
	 * @param keysize
	 *			  bit size of key to be generated
	 */
	@Override
	public void initialize(int keysize, SecureRandom random) {
		hasCustomParams = true;
		keySize = keysize;
		// A null random is allowed; generateKeyPair then creates a default one.
		this.random = random;
	}

	/**
	 * Initializes the key pair generator to generate KCDSA keys from a set of domain parameters.
	 * 
	 * @param parameterSpecs
	 *			  the set of domain parameters necessary for key generation
	 * @throws InvalidAlgorithmParameterException
	 *			   if the given parameters are inappropriate for key generation with this key pair
	 *			   generator
	 */
	@Override
	public void initialize(AlgorithmParameterSpec parameterSpecs, SecureRandom random)
	throws InvalidAlgorithmParameterException {
		// Only KCDSAParameterSpec is accepted. Its p, q and g are then reused for every key pair
		// until initialize is called again.
		if (!(parameterSpecs instanceof KCDSAParameterSpec)) {
			throw new InvalidAlgorithmParameterException();
		}
		hasCustomParams = false;
		KCDSAParameterSpec dsaps = (KCDSAParameterSpec) parameterSpecs;
		prime = dsaps.getP();
		subprime = dsaps.getQ();
		generatorBase = dsaps.getG();
		this.random = random;
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, so callers need not catch a checked
	 * exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
