package com.lordara.cryptox.spec;

import java.math.BigInteger;

public class DHPrivateKeySpec extends javax.crypto.spec.DHPrivateKeySpec {
    /**
     * Arguments run x, p, g, with the private value coming first.
     */
    public DHPrivateKeySpec(BigInteger x, BigInteger p, BigInteger g) {
        super(x, p, g);
    }

    /**
     * Copies a javax.crypto spec; AutoJCE.convertToJcex looks for this constructor.
     */
    public DHPrivateKeySpec(javax.crypto.spec.DHPrivateKeySpec spec) {
        super(spec.getX(), spec.getP(), spec.getG());
    }
}
