package com.lordara.provider.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

public class RSAOAEPParameterSpec implements AlgorithmParameterSpec {

    byte[] label;

    String digestName;

    /**
     * Stays 20 unless assigned within the package; the constructor does not derive it from
     * digestName, and the label is kept without copying.
     */
    int hashLength = 20;

    /**
     * The OAEP seed to use in place of a random one, or null (the default) for a random seed.
     */
    byte[] seed;

    public RSAOAEPParameterSpec(String digestName, byte[] label) {
        this.digestName = digestName;
        this.label = label;
    }

    /**
     * @return Returns the label.
     */
    public byte[] getLabel() {
        return label;
    }

    public String getDigestName() {
        return digestName;
    }

    public byte[] getSeed() {
        return seed;
    }

}
