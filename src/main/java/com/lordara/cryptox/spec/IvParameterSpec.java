package com.lordara.cryptox.spec;

public class IvParameterSpec extends javax.crypto.spec.IvParameterSpec {
    /**
     * The parent copies iv, and a null iv throws NullPointerException.
     */
    public IvParameterSpec(byte[] iv) {
        super(iv);
    }
}
