package com.lordara.provider.crypto.spec;

import com.lordara.provider.crypto.interfaces.KCDSAParams;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

/**
 * KCDSA domain parameters p, q, g, with the prime J (p = 2Jq + 1), the seed and the counter from
 * parameter generation when they are known.
 */
public class KCDSAParameterSpec implements AlgorithmParameterSpec, KCDSAParams {
	private final BigInteger p;
	private final BigInteger q;
	private final BigInteger g;
	private final BigInteger j;
	private final byte[] seed;
	private final int counter;

	public KCDSAParameterSpec(BigInteger p, BigInteger q, BigInteger g) {
		this(p, q, g, null, null, 0);
	}

	public KCDSAParameterSpec(BigInteger p, BigInteger q, BigInteger g, BigInteger j, byte[] seed, int counter) {
		this.p = p;
		this.q = q;
		this.g = g;
		this.j = j;
		this.seed = seed;
		this.counter = counter;
	}

	public BigInteger getP() { return p; }

	public BigInteger getQ() { return q; }

	public BigInteger getG() { return g; }

	public BigInteger getJ() { return j; }

	public byte[] getSeed() { return seed; }

	public int getCounter() { return counter; }
}
