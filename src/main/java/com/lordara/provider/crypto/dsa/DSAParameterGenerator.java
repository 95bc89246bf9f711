/*
 * Builds DSA domain parameters. generatePrimes picks a 160-bit q from SHA1 digests of a random
 * seed, then builds candidate p values of strength bits from further digests of seed plus an
 * offset. Each candidate is adjusted so that p ≡ 1 mod 2q, and the search stops at one that is
 * probably prime. computeGenerator then picks g, and engineGenerateParameters wraps p, q and g in
 * the provider's DSA AlgorithmParameters. Parameters handed to engineInit skip the search, and
 * once a result is built it is cached in params.
 */
package com.lordara.provider.crypto.dsa;

import com.lordara.provider.crypto.LordaraProvider;

import java.math.BigInteger;
import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.DSAParams;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;

/**
 * This class is a AlgorithmParameterGeneratorSpi for the DSA
 * 
 */
public class DSAParameterGenerator extends AlgorithmParameterGeneratorSpi {
	static final BigInteger zero = new BigInteger("0");
	static final BigInteger one = new BigInteger("1");

	SecureRandom random;
	int strength = 1024;
	MessageDigest sha1Digest = null;

	DSAParameterSpec params;
	BigInteger prime;
	BigInteger subprime;
	BigInteger generator;

	/**
	 * Reads the digest as a signed two's-complement value, so the result is negative when the
	 * first digest bit is set.
	 */
	private BigInteger digestToInteger(BigInteger x) {
		return new BigInteger(computeSha1(x.toByteArray()));
	}

	private BigInteger computeGenerator(BigInteger p, BigInteger q) {
		// Since q divides p-1, any g = h^e mod p with h not divisible by p gives g^q = h^(p-1) = 1
		// mod p.
		BigInteger e = (p.subtract(one)).divide(q);
		BigInteger h, g;

		// h has at most bitLength-1 bits, so h < p.
		h = new BigInteger(p.bitLength() - 1, random);
		g = h.modPow(e, p);

		// compareTo returns -1, 0 or 1, so this retries while g is 0 or 1.
		while (g.compareTo(one) != 1) {
			h = new BigInteger(p.bitLength() - 1, random);
			g = h.modPow(e, p);
		}

		return g;
	}

	private byte[] computeSha1(byte[] input) {
		// One digest instance is created on first use and reused; digest() resets it after each
		// call.
		if (sha1Digest == null) {
			try {
				sha1Digest = MessageDigest.getInstance("SHA1",
						LordaraProvider.providerName);
			} catch (Exception e) {
				throw new RuntimeException("SHA1 is not supported");
			}
		}

		sha1Digest.update(input);

		return sha1Digest.digest();
	}

	public boolean generatePrimes() {
		if (random == null)
			random = new SecureRandom();

		BigInteger p = null, q = null;

		try {
			// For strength 1024, n = 1023 / 160 = 6 full blocks and b = 1023 - 960 = 63 bits from
			// the last block, so 6*160+63 = 1023 bits lie below top bit 1023.
			int n = (strength - 1) / 160;
			int b = strength - 1 - n * 160;

			BigInteger seed, U, seedModulus;

			do {
				seed = new BigInteger(160, random);

				// compute q
				int tmp = seed.bitLength();
				// Seed arithmetic wraps at 2^bitLength(seed), which is below 2^160 when the seed
				// has leading zero bits.
				seedModulus = one.shiftLeft(tmp);
				BigInteger nextSeed = (seed.add(one)).mod(seedModulus);

				U = (digestToInteger(seed)).xor(digestToInteger(nextSeed));
				// Setting bits 0 and 159 makes q odd and, when U is non-negative, exactly 160 bits
				// long.
				q = U.setBit(0);
				q = q.setBit(159);
			} while (!q.isProbablePrime(50));

			int topBit = strength - 1;
			int counter = 0;
			int offset = 2;

			while (true) {
				// sum of the first n digest blocks, block k shifted by 160 * k bits
				BigInteger R = digestToInteger(seed.add(
						BigInteger.valueOf(offset)).mod(seedModulus));

				for (int k = 1; k < n; k++) {
					BigInteger sigma = (seed.add(BigInteger
							.valueOf(offset + k))).mod(seedModulus);
					R = R.add(digestToInteger(sigma).shiftLeft(160 * k));
				}

				// A negative q, possible because digests are read as signed values, makes aa
				// negative; leaving the loop here leads generatePrimes to return false.
				BigInteger aa = q.multiply(one.shiftLeft(1)); // q * 2^1
				if (aa.compareTo(zero) < 0)
					break;

				// the last block keeps only its low b bits
				BigInteger cuerU = digestToInteger(seed.add(
						BigInteger.valueOf(offset + n)).mod(seedModulus));
				BigInteger cuerU2 = cuerU.mod(one.shiftLeft(b));
				BigInteger X = R.add(cuerU2.shiftLeft(160 * n)).setBit(topBit);

				BigInteger p_rem = X.mod(aa); // p_rem = X % ( q * 2^1 )
				// p - 1 = X - (X mod 2q) is a multiple of 2q, so q divides p-1 and p is odd; for
				// example X = 50 and 2q = 14 give p = 50 - 8 + 1 = 43.
				p = X.subtract(p_rem);
				p = p.add(one); // p = X - p_rem + 1

				// Subtracting the remainder can clear the top bit, and such a p is too short, so
				// it is skipped.
				if (p.testBit(topBit)) {
					if (p.isProbablePrime(50))
						break;
				}

				counter++;
				// Each attempt uses n+1 seed offsets; with n = 6 the first uses 2..8 and the next
				// 9..15.
				offset = n + 1 + offset;
			}
		} catch (Exception e) {
		}

		BigInteger aa = q.multiply(one.shiftLeft(1));
		if (aa.compareTo(zero) < 0)
			return false;

		prime = p;
		subprime = q;
		return true;
	}

	@Override
	protected AlgorithmParameters engineGenerateParameters() {
		// Parameters supplied by the caller, or built by an earlier call, are returned without a
		// new search; engineInit(int, ...) does not clear params.
		if (params == null) {
			while (true) {
				// Starts again with a fresh seed whenever generatePrimes reports failure.
				if (generatePrimes())
					break;
			}

			generator = computeGenerator(prime, subprime);
			params = new DSAParameterSpec(prime, subprime, generator);
		}

		try {
			AlgorithmParameters algParams = AlgorithmParameters.getInstance(
					"DSA", LordaraProvider.providerName);

			algParams.init(params);
			return algParams;
		} catch (Exception e) {
			throw new RuntimeException("DSA algorithm parameter is not supported");
		}
	}

	@Override
	protected void engineInit(int strength, SecureRandom random) {
		this.strength = strength;
		this.random = random;
	}

	@Override
	protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
	        throws InvalidAlgorithmParameterException {
		if (params instanceof DSAParameterSpec) {
			this.params = (DSAParameterSpec) params;
		} else if (params instanceof DSAParams) {
			DSAParams dsaP = (DSAParams) params;
			this.params = new DSAParameterSpec(dsaP.getP(), dsaP.getQ(), dsaP
					.getG());
		} else {
			throw new InvalidAlgorithmParameterException(
			        "inappropriate parameter specification");
		}

		this.random = random;
	}
}
