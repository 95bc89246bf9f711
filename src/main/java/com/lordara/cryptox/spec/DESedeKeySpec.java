package com.lordara.cryptox.spec;

import java.security.InvalidKeyException;

/**
 * The parent throws InvalidKeyException when key holds fewer than 24 bytes.
 */
public class DESedeKeySpec extends javax.crypto.spec.DESedeKeySpec {
    public DESedeKeySpec(byte[] key) throws InvalidKeyException {
        super(key);
    }

    /**
     * Copies a javax.crypto spec; AutoJCE.convertToJcex looks for this constructor.
     */
    public DESedeKeySpec(javax.crypto.spec.DESedeKeySpec spec) throws InvalidKeyException {
        super(spec.getKey());
    }
}
