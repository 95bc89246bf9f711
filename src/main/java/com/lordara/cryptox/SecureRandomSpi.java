package com.lordara.cryptox;

/**
 * Each engine method runs the self test first, then the matching abstract method.
 */
public abstract class SecureRandomSpi extends java.security.SecureRandomSpi {
    /**
     * Generate seed bytes
     * @param len 
     * @return the seed bytes
     */
    protected abstract byte[] generateSeed(int len);

    /**
     * Generate random bits
     * @param input
     */
    protected abstract void nextBytes2(byte[] input);

    /**
     * setting seed
     * @param seed
     */
    protected abstract void setSeed(byte[] seed);

    @Override
    protected byte[] engineGenerateSeed(int len) {

        SelfTest.runSelfTest();
        return generateSeed(len);
    }

    @Override
    protected void engineNextBytes(byte[] input) {
        SelfTest.runSelfTest();

        // nextBytes2 must fill the whole array it is given.
        nextBytes2(input);
    }

    @Override
    protected void engineSetSeed(byte[] seed) {

        SelfTest.runSelfTest();
        setSeed(seed);
    }
}
