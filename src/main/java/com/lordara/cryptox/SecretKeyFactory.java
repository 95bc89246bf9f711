/*
 * Finds a SecretKeyFactorySpi, either from a named provider or by scanning all installed
 * providers, and wraps it with its provider and algorithm. generateSecret passes the key spec
 * straight to the spi's generateSecretKey. The base SecretKeyFactorySpi returns null from that
 * method, so whether a usable key comes back depends on the class createEngine returns.
 */
package com.lordara.cryptox;

import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

public class SecretKeyFactory {
    private SecretKeyFactorySpi spi;
    private String algorithm;
    private Provider provider;

    protected SecretKeyFactory(SecretKeyFactorySpi spi, 
                               Provider p, String algorithm) {
        this.spi = spi;
        this.algorithm = algorithm;

		this.provider = p;
    }

    public static final SecretKeyFactory getInstance(String algo,
                                                 String provider)
    throws NoSuchAlgorithmException, NoSuchProviderException {
	
	    Provider p = Security.getProvider(provider);
	    if(p == null) 
		    throw new NoSuchProviderException("No Such Provider");	

        try {
            SecretKeyFactorySpi spi = (SecretKeyFactorySpi)
		    LordaraProvider.createEngine(algo, "SecretKeyFactory", p);
            return new SecretKeyFactory(spi, p, algo);
        } catch(Exception e) {
            throw new NoSuchAlgorithmException
            ("No Such SecretKeyFactory algorithm: " + algo);
        }
    }

    public static final SecretKeyFactory getInstance(String algo)
    throws NoSuchAlgorithmException {
        
        Provider[] providers = Security.getProviders();
        
        // Providers are tried in Security.getProviders order, and the first one that yields an
        // engine is used; if the first throws and the second succeeds, the second is used. With no
        // providers installed the loop is skipped and the exception below is thrown.
        for(int i = 0; i< providers.length ; i++) {
            try {
                SecretKeyFactorySpi spi = (SecretKeyFactorySpi)
		    LordaraProvider.createEngine(algo, "SecretKeyFactory", providers[i]);
                return new SecretKeyFactory(spi, providers[i], algo);
            } catch(Exception e) {
                // try the next provider
            }
        }

        throw new NoSuchAlgorithmException
            ("No Such SecretKeyFactory algorithm: " + algo);
    }

    public final SecretKey generateSecret(KeySpec keySpec)
        throws InvalidKeySpecException {
        return spi.generateSecretKey(keySpec);
    }

}
