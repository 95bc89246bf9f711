package com.lordara.cryptox.spec;

public class PBEParameterSpec extends javax.crypto.spec.PBEParameterSpec {
    /**
     * The parent copies salt, so later changes to the caller's array have no effect.
     */
    public PBEParameterSpec(byte[] salt, int iterationCount) {
        super(salt, iterationCount);
    }

    /**
     * Copies a javax.crypto spec; AutoJCE.convertToJcex looks for this constructor.
     */
    public PBEParameterSpec(javax.crypto.spec.PBEParameterSpec spec) {
        super(spec.getSalt(), spec.getIterationCount());
    }
}
