/*
 * Joins KCDSAKey with PrivateKey; KCDSA signing reads both getX and getY from it.
 */
package com.lordara.provider.crypto.interfaces;

import java.math.BigInteger;
import java.security.PrivateKey;

public interface KCDSAPrivateKey extends KCDSAKey, PrivateKey {
	
	public BigInteger getX();

	public BigInteger getY();
}
