/*
 * Exposes the BigInteger values P, Q and G that KCDSA reads in setParams.
 */
package com.lordara.provider.crypto.interfaces;

import java.math.BigInteger;

public interface KCDSAParams {

	public BigInteger getP();

	public BigInteger getQ();

	public BigInteger getG();
}
