/*
 * Subtype of the javax.crypto key spec that adds whole-array and copy-from-spec constructors.
 */
package com.lordara.cryptox.spec;

public class SecretKeySpec extends javax.crypto.spec.SecretKeySpec {
    public SecretKeySpec(byte[] key, int offset, int length, String algorithm) {
        super(key, offset, length, algorithm);
    }

    public SecretKeySpec(byte[] key, String algorithm) {
        // A null key fails here with NullPointerException on key.length.
        this(key, 0, key.length, algorithm);
    }

    /**
     * Copies a javax.crypto spec; AutoJCE.convertToJcex looks for this constructor.
     */
    public SecretKeySpec(javax.crypto.spec.SecretKeySpec spec) {
        super(spec.getEncoded(), spec.getAlgorithm());
    }
}
