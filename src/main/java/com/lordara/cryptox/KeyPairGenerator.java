package com.lordara.cryptox;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * <B>KeyPairGenerator</B>.
 * <P>
 * CRYPTO-X  KeyPair Generator SPI Class for generating KeyPairs
 * @see KeyPair
 *
 */

public abstract class KeyPairGenerator extends java.security.KeyPairGenerator {
    /**
     * algorithm is the name handed to java.security.KeyPairGenerator.
     */
    public KeyPairGenerator(String algorithm) {
        super(algorithm);
    }

    /**
     * Generate a random KeyPair
     * @return KeyPair
     */
    protected abstract KeyPair createKeyPair();

    /**
     * Initialize this KeyPairGeneratorSpi instance with a specified algorithm-independent strength and source of randomness.
     * @param strength : the strength of the keys to be generated.
     * @param random The source of randomness to use when generating the keys.
     */
    protected abstract void initWithStrength(int strength, SecureRandom random);

    /**
     * Initialize this KeyPairGeneratorSpi instance with a specified set of algorithm-specific parameters(Parameters), and user-provided source of randomness (random). The parameters consist of a set of parameters specific to the algorithm. 
     * @param params the parameters to use for the keys to be generated.
     * @param random the source of randomness to use when generating the keys.
     */
    protected void initWithParams(AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidAlgorithmParameterException {
        // The default only calls the base class initialize. Subclasses that take algorithm
        // parameters override this.
        super.initialize(params, random);
    }

    /**
     * Generates a KeyPair for the algorithm.
     * @return the newly generated KeyPair.
     */
    @Override
    public KeyPair generateKeyPair() {
        // The self test runs before every generated pair.
        SelfTest.runSelfTest();
        return createKeyPair();
    }
	
    @Override
    public void initialize(int keysize) {
        // If either lookup throws, the stack trace is printed, sr stays null and initWithStrength
        // receives null.
        SecureRandom sr = null;
        try {
            sr = SecureRandom.getInstance("FIPS186-2Appendix3", "Lordara");
        } catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        initWithStrength(keysize, sr);
    }

    @Override
    public void initialize(int keysize, SecureRandom random) {
        SelfTest.runSelfTest();
        // Unlike initialize(int), the caller's random is passed through unchanged.
        initWithStrength(keysize, random);
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        SelfTest.runSelfTest();
        initWithParams(params, random);
    }
}
