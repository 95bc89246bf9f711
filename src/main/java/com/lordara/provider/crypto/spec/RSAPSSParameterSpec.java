/*
 * Gives a PSS signature either a salt length or an explicit salt, depending on which constructor
 * is used.
 */
package com.lordara.provider.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

public class RSAPSSParameterSpec implements AlgorithmParameterSpec {

    int saltLength = 20;

    byte salt[];

    public RSAPSSParameterSpec(int saltLength) {
        this.saltLength = saltLength;
    }

    /**
     * This constructor leaves saltLength at its default of 20, whatever salt.length is.
     */
    public RSAPSSParameterSpec(byte salt[]) {
        this.salt = salt;
    }

    /**
     * @return Returns the saltLength.
     */
    public int getSaltLength() {
        return saltLength;
    }

    public byte[] getSalt() {
        return salt;
    }

}
