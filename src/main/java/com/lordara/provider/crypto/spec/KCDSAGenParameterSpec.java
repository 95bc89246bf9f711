package com.lordara.provider.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

/**
 * There are no setters here, so a spec from the empty constructor reports 0 for both lengths.
 */
public class KCDSAGenParameterSpec implements AlgorithmParameterSpec {

	/**
	 * prime length.
	 */
	private int primeLength;
	/**
	 * divisor length.
	 */
	private int divisorLength;

	/** empty constructor */
	public KCDSAGenParameterSpec() {}
	
	/**
	 * returns the prime length.
	 */
	public int getPrimeLength() {
		return primeLength;
	}

	/**
	 * returns the divisor length.
	 */
	public int getDivisorLength() {
		return divisorLength;
	}
}
