package com.lordara.cryptox.spec;

import java.security.InvalidKeyException;

/**
 * The parent throws InvalidKeyException when key holds fewer than 8 bytes.
 */
public class DESKeySpec extends javax.crypto.spec.DESKeySpec {
    public DESKeySpec(byte[] key) throws InvalidKeyException {
        super(key);
    }

    public DESKeySpec(javax.crypto.spec.DESKeySpec spec) throws InvalidKeyException {
        super(spec.getKey());
    }
}
