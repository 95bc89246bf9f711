package com.lordara.cryptox.spec;

public class IvParameterSpec extends javax.crypto.spec.IvParameterSpec {
    /**
     * The parent copies iv, and a null iv throws NullPointerException.
     */
    public IvParameterSpec(byte[] iv) {
        super(iv);
    }

    /**
     * Copies a javax.crypto spec; AutoJCE.convertToJcex looks for this constructor.
     */
    public IvParameterSpec(javax.crypto.spec.IvParameterSpec spec) {
        super(spec.getIV());
    }
}
