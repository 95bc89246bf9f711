/*
 * Joins ECDSAKey with PublicKey and adds the BigInteger getters getX and getY.
 */
package com.lordara.provider.crypto.interfaces;

import java.math.BigInteger;
import java.security.PublicKey;

public interface ECDSAPublicKey extends ECDSAKey, PublicKey {
    public BigInteger getX();
    public BigInteger getY();
}
