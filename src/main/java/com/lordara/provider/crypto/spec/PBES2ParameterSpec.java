/*
 * Groups the inputs of a PBES2 operation: key-derivation parameters, the cipher algorithm name,
 * the derived key length and the cipher's own parameters. Values are stored as given, with no
 * checks, and the getters return them unchanged.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.cryptox.spec.PBEParameterSpec;

import java.security.AlgorithmParameters;
import java.security.spec.AlgorithmParameterSpec;

public class PBES2ParameterSpec implements AlgorithmParameterSpec {

    protected String algorithm;

    protected PBEParameterSpec kdfParams;

    protected int keyLength;

    protected AlgorithmParameters encryptionParams;

    /**
     * Argument order differs from field order: kdfParams comes first and the algorithm name
     * second.
     */
    public PBES2ParameterSpec(PBEParameterSpec kdfParams, String algorithm, int keyLength,
            AlgorithmParameters encryptionParams) {
        this.algorithm = algorithm;
        this.kdfParams = kdfParams;
        this.keyLength = keyLength;
        this.encryptionParams = encryptionParams;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public PBEParameterSpec getKdfParams() {
        return kdfParams;
    }

    public AlgorithmParameters getEncryptionParams() {
        return encryptionParams;
    }

    public int getKeyLength() {
        return keyLength;
    }
}
