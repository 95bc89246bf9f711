package com.lordara.provider.crypto.kcdsa;

import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.KCDSAGenParameterSpec;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.math.BigInteger;
import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.DigestException;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * KCDSAParameterGenerator generates the parameters used in KCDSA. These parameters are p, q, h,
 * seedPrime, seed and counter.
 */
public class KCDSAParameterGenerator extends AlgorithmParameterGeneratorSpi {
	static BigInteger one = BigInteger.valueOf(1L);

	static BigInteger two = BigInteger.valueOf(2L);

	/**
	 * Mask applied to the first result byte in hashDerive, indexed by b % 8, where b =
	 * resultLength mod 160.
	 */
	static final byte[] topBitMasks =
			{(byte) 0xFF, (byte) 0x7F, (byte) 0x3F, (byte) 0x1F, (byte) 0x0F, (byte) 0x07, (byte) 0x03,
					(byte) 0x01};

	BigInteger p; /* Prime modulous */

	BigInteger q; /* Subprime divisor */

	BigInteger h; /* Subgroup generator */

	BigInteger cofactor; /* Cofactor */

	BigInteger seedPrime; /* Seed prime */

	byte seed[]; /* Random seed for the primes */

	int counter; /* seed counter */

	SecureRandom random;

	MessageDigest digest = null; /* Inner hashing function */

	byte hashBuffer[] = new byte[20]; /* Buffer for hash output */

	int keySize = 1024; /* Length of p in bits */

	int subgroupSize = 160; /* Length of q in bits */

	/** Construct a KCDSA parameter generator */
	public KCDSAParameterGenerator() {
		try {
			digest = MessageDigest.getInstance("HAS160", LordaraProvider.providerName);
		}
		catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}
	}

	/**
	 * Implements an extended hash function by repeatedly applying the HAS-160 message digest.
	 */
	private void hashDerive(byte seed[], byte result[], int resultLength)
	throws DigestException {
		// Produces n full 20-byte digests plus len leftover bytes. For 1024/160, resultLength 860
		// gives n = 5, b = 60 and len = 8, filling all 108 bytes of the seed-prime buffer.
		// result.length is expected to equal n * 20 + len, so the blocks and the leftover bytes
		// meet exactly.
		int n = resultLength / 160;
		int b = resultLength % 160;
		int len = 0;

		if ((b % 8) != 0)
			len = (b / 8) + 1;
		else
			len = b / 8;

		for (int i = 0; i < n; i++) {
			digest.update(seed);
			digest.update((byte) i);
			// Block i is the digest of seed followed by the byte i. Blocks are written from the
			// end of result backwards.
			digest.digest(result, result.length - ((i + 1) * 20), 20);

		}

		digest.update(seed);
		digest.update((byte) n);
		digest.digest(hashBuffer, 0, 20);
		// The last len bytes of the final digest fill the front of result.
		System.arraycopy(hashBuffer, 20 - len, result, 0, len);

		result[0] &= topBitMasks[b % 8];
	}

	/**
	 * Picks a random generator of the subgroup of order q.
	 */
	private BigInteger generateGenerator() {
		// A base of keySize/8 - 1 bytes is always below p. Raising it to 2*J makes h^q = 1 mod p,
		// because p - 1 = 2*J*q. So when q is prime, any h other than 1 has order q.
		int nbytes = (keySize / 8) - 1;
		byte[] buffer = new byte[nbytes];

		do {
			random.nextBytes(buffer);
			// Stored in the field h, which engineGenerateParameters reads to build the spec.
			h = (new BigInteger(1, buffer)).modPow(cofactor, p);
		} while (h.equals(one));

		return h;
	}

	/**
	 * Generates the primes p, q and seedPrime (p = 2 * seedPrime * q + 1) from a random seed.
	 */
	public void generateDomainParams()
	throws DigestException {
		if (random == null) {
			random = new SecureRandom();
		}

		seed = new byte[(subgroupSize / 8)];

		// For 1024/160 this is 108 bytes for J, and 20 bytes each for q and the seed.
		int nbytes = (keySize - subgroupSize) / 8;
		byte[] buffer = new byte[nbytes]; /* Buffer for the seed prime */
		byte[] q_buffer = new byte[subgroupSize / 8]; /* Buffer for prime divisor q */

		int needNewSeed = 1;
		while (needNewSeed != 0) {
			random.nextBytes(seed);

			// The derived bits are then forced odd with the top bit set, so J has exactly nbytes *
			// 8 bits (864 for 1024/160).
			hashDerive(seed, buffer, keySize - subgroupSize - 4);

			/* Set the most and the least significant bits */
			buffer[0] |= 0x80;
			buffer[buffer.length - 1] |= 1;

			/* Use the derived bytes as an integer */
			seedPrime = new BigInteger(1, buffer);

			if (seedPrime.isProbablePrime(40 /* Certainty */)) {
				cofactor = seedPrime.multiply(two);
				counter = 0;

				// The counter runs from 1 to 0xFFFFFF and is appended to the seed as
				// BigInteger.toByteArray (1 gives 01, 128 gives 00 80). If no q works, needNewSeed
				// stays 1 and a new seed is drawn.
				for (counter = 1; counter < 0x1000000; counter++) {
					byte cb[] = BigInteger.valueOf(counter).toByteArray();
					byte t[] = new byte[seed.length + cb.length];
					System.arraycopy(seed, 0, t, 0, seed.length);
					System.arraycopy(cb, 0, t, seed.length, cb.length);

					hashDerive(t, q_buffer, subgroupSize);

					/* Set the most and the least significant bits */
					q_buffer[0] |= 0x80;
					q_buffer[q_buffer.length - 1] |= 1;

					q = new BigInteger(1, q_buffer);
					p = cofactor.multiply(q);
					p = p.add(one);

					// With an 864-bit J and a 160-bit q, 2*J*q + 1 has 1024 or 1025 bits; the
					// 1025-bit candidates are skipped.
					if (p.bitLength() > keySize) {
						continue;
					}
					else {
						if (q.isProbablePrime(50) && (p.isProbablePrime(50))) {
							needNewSeed = 0;
							break;
						}
					}
				}
			}
		}
	}

	/** Generate the KCDSA parameters */
	@Override
	protected AlgorithmParameters engineGenerateParameters() {
		try {
			// Clears any partial digest state left by an earlier failed run.
			digest.reset();
			generateDomainParams();
			generateGenerator();

			// In the spec, h becomes g and seedPrime becomes J.
			KCDSAParameterSpec spec =
					new KCDSAParameterSpec(p, q, h, seedPrime, seed, counter);
			// The fields are cleared so the generator keeps no reference to the parameters after
			// returning.
			p = null;
			q = null;
			h = null;
			seedPrime = null;
			seed = null;
			counter = -1;

			AlgorithmParameters ap = AlgorithmParameters.getInstance("KCDSA");
			ap.init(spec);

			return ap;
		}
		catch (Exception ex) {
			// Any failure is reported without its cause or message.
			throw new RuntimeException("Failed to generate KCDSA parameters");
		}
	}

	/**
	 * Initialize the parameter generator
	 * @param size The length of p in bits; 2048 selects a 256-bit q, any other size a 1024-bit p
	 *			with a 160-bit q.
	 * @param random The source of randomness.
	 */
	@Override
	protected void engineInit(int size, SecureRandom random) {
		/* Determine the key sizes */
		int thesize = (size + 7) >>> 3;
		// The size is first rounded up to whole bytes, so 2041 to 2048 select 2048/256. Every
		// other size falls back to 1024/160.
		switch ((thesize * 8)) {
		case 1024:
			keySize = 1024;
			subgroupSize = 160;
			break;
		case 2048:
			keySize = 2048;
			subgroupSize = 256;
			break;
		default:
			keySize = 1024;
			subgroupSize = 160;
		}
		this.random = random;
	}

	/** Initialize the parameter generator */
	@Override
	protected void engineInit(AlgorithmParameterSpec genParamSpec, SecureRandom random)
	throws InvalidAlgorithmParameterException {
		if (!(genParamSpec instanceof KCDSAGenParameterSpec)) {
			throw new InvalidAlgorithmParameterException(
					"inappropriate parameter specification");
		}

		// Both lengths are used as given. Buffer sizes come from integer division by 8.
		keySize = ((KCDSAGenParameterSpec) genParamSpec).getPrimeLength();
		subgroupSize = ((KCDSAGenParameterSpec) genParamSpec).getDivisorLength();
		this.random = random;
	}
}
