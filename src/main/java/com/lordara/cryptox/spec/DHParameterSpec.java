package com.lordara.cryptox.spec;

import java.math.BigInteger;

public class DHParameterSpec extends javax.crypto.spec.DHParameterSpec {
    /**
     * l is the exponent size in bits, and 0 leaves it unspecified.
     */
    public DHParameterSpec(BigInteger p, BigInteger g, int l) {
        super(p, g, l);
    }

    /**
     * Copies a javax.crypto spec; AutoJCE.convertToJcex looks for this constructor.
     */
    public DHParameterSpec(javax.crypto.spec.DHParameterSpec spec) {
        super(spec.getP(), spec.getG(), spec.getL());
    }
}
