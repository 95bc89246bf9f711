package com.lordara.cryptox;

import com.lordara.provider.crypto.LordaraProvider;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * <B>KeyGeneratorSpi</B>.
 * <P>
 * CRYPTO-X KeyGenerator SPI Class for generating SecretKey
 * @see javax.crypto.SecretKey
 *
 */
public abstract class KeyGeneratorSpi extends javax.crypto.KeyGeneratorSpi {
    /**
     * Generates a secret key for the algorithm.
     *
     * @return the secret key
     */
    protected abstract javax.crypto.SecretKey generateKey();

    /**
     * Initialize with a specific key size
     * 
     * @param keysize
     * @param random
     */
    protected abstract void init(int keysize, SecureRandom random);

    /**
     * Initialize without a specific key size
     * 
     * @param secureRandom
     */
    protected abstract void init(SecureRandom secureRandom);

    /**
     * Initialize with a specific parameter
     * 
     * @param params
     * @param random
     * @throws InvalidAlgorithmParameterException
     */
    protected abstract void init(AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidAlgorithmParameterException;

    /**
     * Generates a secret key for the algorithm.
     *
     * @return the secret key
     */
    @Override
    protected javax.crypto.SecretKey engineGenerateKey() {
        // Every engine entry point runs the self test before the subclass method.
        SelfTest.runSelfTest();
        return generateKey();
    }

    /**
     * Initialize with a specific key size
     * 
     * @param keysize
     * @param random
     */
    @Override
    protected void engineInit(int keysize, SecureRandom random) {
        SelfTest.runSelfTest();
        // A null random goes to the subclass unchecked, leaving it to choose a source. A non-null
        // one is first passed to LordaraProvider.checkSecureRandom.
        if(random != null)
            LordaraProvider.checkSecureRandom(random);
        init(keysize, random);
    }

    /**
     * Initialize without a specific key size
     * 
     * @param secureRandom
     */
    @Override
    protected void engineInit(SecureRandom secureRandom) {
        SelfTest.runSelfTest();
        // Same rule as the keysize overload: only a non-null source is checked.
        if(secureRandom != null)
            LordaraProvider.checkSecureRandom(secureRandom);
        init(secureRandom);
    }

    /**
     * Initialize with a specific parameter
     * 
     * @param params
     * @param random
     * @throws InvalidAlgorithmParameterException
     */
    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidAlgorithmParameterException {
        SelfTest.runSelfTest();
        // Only the random source is checked here; params reach the subclass as given.
        if(random != null)
            LordaraProvider.checkSecureRandom(random);
        init(params, random);
    }
}
