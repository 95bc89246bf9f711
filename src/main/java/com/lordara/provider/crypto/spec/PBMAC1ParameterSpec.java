/*
 * Holds PBMAC1 settings: MAC and key-derivation parameters, the MAC algorithm name and the MAC
 * length. All are protected fields with getters and no constructor, so only subclasses or package
 * code set them.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.cryptox.spec.PBEParameterSpec;

import java.security.spec.AlgorithmParameterSpec;

public class PBMAC1ParameterSpec implements AlgorithmParameterSpec {

    protected PBEParameterSpec macParams;

    protected AlgorithmParameterSpec kdfParams;

    protected String macAlgorithm;

    protected int macLength;

    public AlgorithmParameterSpec getMacParams() {
        return kdfParams;
    }

    public PBEParameterSpec getKdfParams() {
        return macParams;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }

    public int getMacLength() {
        return macLength;
    }
}
