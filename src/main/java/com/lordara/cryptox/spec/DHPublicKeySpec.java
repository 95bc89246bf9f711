package com.lordara.cryptox.spec;

import java.math.BigInteger;

public class DHPublicKeySpec extends javax.crypto.spec.DHPublicKeySpec {
    /**
     * Arguments run y, p, g, with the public value coming first.
     */
    public DHPublicKeySpec(BigInteger y, BigInteger p, BigInteger g) {
        super(y, p, g);
    }

    /**
     * Copies a javax.crypto spec; AutoJCE.convertToJcex looks for this constructor.
     */
    public DHPublicKeySpec(javax.crypto.spec.DHPublicKeySpec spec) {
        super(spec.getY(), spec.getP(), spec.getG());
    }
}
