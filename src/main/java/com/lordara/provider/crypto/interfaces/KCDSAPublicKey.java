/*
 * Joins KCDSAKey with PublicKey and adds getY, which KCDSA reads when verifying.
 */
package com.lordara.provider.crypto.interfaces;

import java.math.BigInteger;
import java.security.PublicKey;

public interface KCDSAPublicKey extends KCDSAKey, PublicKey {
	
	public BigInteger getY();
}
