/*
 * Exposes the four BigInteger domain values P, A, B and Q through getters.
 */
package com.lordara.provider.crypto.interfaces;

import java.math.BigInteger;

public interface ECDSAParams {

	public BigInteger getP();

	public BigInteger getA();

	public BigInteger getB();


	public BigInteger getQ();
}
