/*
 * Joins ECDSAKey with PrivateKey and adds one BigInteger getter, getS.
 */
package com.lordara.provider.crypto.interfaces;

import java.math.BigInteger;
import java.security.PrivateKey;

public interface ECDSAPrivateKey extends ECDSAKey, PrivateKey {
    public BigInteger getS();
}
