/*
 * Exposes an algorithm name from a package-visible field, which stays null unless code in this
 * package sets it.
 */
package com.lordara.provider.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

public class NonHashedSignatureSpec implements AlgorithmParameterSpec {

    String algorithm;

    public String getAlgorithm() {
        return this.algorithm;
    }

}
