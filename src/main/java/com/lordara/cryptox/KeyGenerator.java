/*
 * Looks up a provider by name, gets a KeyGeneratorSpi for the algorithm through
 * LordaraProvider.createEngine, and wraps it. generateKey then forwards to the spi's
 * engineGenerateKey, which runs the self-test hook before its subclass makes the key. No init
 * method is offered here, so the spi is used in whatever state it was created in.
 */
package com.lordara.cryptox;

import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;

/**
 * This is CRYPTO-X KeyGenerator. 
 * This class must communicate with CRYPTO-Xs KeyGenerotarSpi.
 *
 * @see com.lordara.cryptox.KeyGeneratorSpi
 */
public class  KeyGenerator {
    private KeyGeneratorSpi spi;
    private Provider provider;
    private String algorithm;
    private boolean initialized;

    protected KeyGenerator(KeyGeneratorSpi spi, 
                           Provider p, String algo) {
        this.spi = spi;
        this.provider = p;
        this.algorithm = algo;
        this.initialized = false;
    }
    
    public static final KeyGenerator getInstance(String algo, String provider)
            throws NoSuchAlgorithmException, NoSuchProviderException {
        
	    Provider p = Security.getProvider(provider);
	    if(p == null) 
		    throw new NoSuchProviderException("No Such Provider");

        try {
            KeyGeneratorSpi spi =
                (KeyGeneratorSpi)LordaraProvider.createEngine(algo, "KeyGenerator", p);
            return new KeyGenerator(spi, p, algo);
        } catch(Exception e) {
            // Any exception from engine creation or the cast is reported as
            // NoSuchAlgorithmException, and its cause is dropped.
            throw new NoSuchAlgorithmException("No Such KeyGenerotar algorithm");
        }
    }

    public final javax.crypto.SecretKey generateKey() {
        return spi.engineGenerateKey();
    }
}
