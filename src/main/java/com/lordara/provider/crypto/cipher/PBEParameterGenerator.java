/*
 * Generates PBE algorithm parameters, a salt and an iteration count, and returns them inside the
 * provider's PBE AlgorithmParameters. engineInit with a size clears any stored salt and count, so
 * both are drawn from the random source when parameters are generated. engineInit with a
 * PBEParameterSpec stores that spec's values so that generation reuses them. One of the init
 * methods must run first, because generation may read random and strength.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

public class PBEParameterGenerator extends AlgorithmParameterGeneratorSpi {
    private int strength;
    private SecureRandom random;
    private byte[] salt;
    private int iterationCount;

    @Override
    protected AlgorithmParameters engineGenerateParameters() {
        byte[] salt = this.salt;
        int iterationCount = this.iterationCount;
        if (salt == null) {
            // strength is the salt length in bytes; for example, 8 gives an 8-byte random salt.
            salt = new byte[strength];
            random.nextBytes(salt);
        }

        // A count of zero means none was supplied, so a random one is drawn.
        if (iterationCount == 0) {
            // random iteration count in the range 1000..2999
            iterationCount = random.nextInt();
            if (iterationCount < 0) iterationCount = -iterationCount;
            // For example, 123456 % 3000 is 456, which is below 1000 and so becomes 1456, while
            // 2500 is kept as is.
            iterationCount %= 3000;
            if (iterationCount < 1000)
                iterationCount += 1000;
        }

        AlgorithmParameters params;
        try {
            params = AlgorithmParameters.getInstance("PBE", LordaraProvider.providerName);
            params.init(new PBEParameterSpec(salt, iterationCount));
        } catch (NoSuchAlgorithmException e) {
            // A missing PBE parameters type becomes an unchecked exception. Any other failure,
            // such as a rejected spec, is wrapped the same way without its cause.
            throw new RuntimeException("No PBE algorithm parameter supported");
        } catch (Exception e) {
            throw new RuntimeException("A rude exception has occered.");
        }

        return params;
    }

    @Override
    protected void engineInit(final int n, final SecureRandom sr) {
        random = sr;
        strength = n;
        salt = null;
        iterationCount = 0;
    }

    @Override
    protected void engineInit(final AlgorithmParameterSpec params, final SecureRandom sr)
            throws InvalidAlgorithmParameterException {
        if (!(params instanceof PBEParameterSpec)) {
            throw new InvalidAlgorithmParameterException("Not an PBEParameterSpec");
        }

        random = sr;
        // Every later generation reuses these values, though an iteration count of zero here still
        // leads to a random count.
        salt = ((PBEParameterSpec) params).getSalt();
        iterationCount = ((PBEParameterSpec) params).getIterationCount();
    }
}
