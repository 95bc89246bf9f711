package com.lordara.cryptox.spec;

public class RC2ParameterSpec extends javax.crypto.spec.RC2ParameterSpec {
    /**
     * The parent reads the first 8 bytes of iv and throws IllegalArgumentException if there are
     * fewer.
     */
    public RC2ParameterSpec(int effectiveKeyBits, byte[] iv) {
        super(effectiveKeyBits, iv);
    }

    /**
     * Copies a javax.crypto spec; AutoJCE.convertToJcex looks for this constructor.
     */
    public RC2ParameterSpec(javax.crypto.spec.RC2ParameterSpec spec) {
        super(spec.getEffectiveKeyBits(), spec.getIV());
    }
}
