/*
 * Wraps a MacSpi found by provider name and algorithm, and tracks whether init has been called.
 * getInstance looks up the provider, loads the class named by its Mac.<algo> property and wraps
 * it. init marks the wrapper ready, and update and doFinal refuse to run before that, while reset
 * and getMacLength go straight to the spi. A clone gets a copy of the spi but starts
 * uninitialized.
 */
package com.lordara.cryptox;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

public class Mac {
    private MacSpi spi;
    private Provider provider;
    private String algorithm;
    private boolean initialized;

    protected Mac(MacSpi spi, 
                  Provider p, String algo) {
        this.spi = spi;
        this.provider = p;
        this.algorithm = algo;
        this.initialized = false;
    }

    public static final Mac getInstance(String algo, String provider)
            throws NoSuchAlgorithmException, NoSuchProviderException {

	    Provider p = Security.getProvider(provider);
	    if(p == null) 
		    throw new NoSuchProviderException("No Such Provider");

        try {
            // Any failure here becomes NoSuchAlgorithmException: a missing property makes
            // Class.forName throw, and a class that is not a MacSpi fails the cast.
            MacSpi spi = (MacSpi)Class.forName
                (p.getProperty("Mac." + algo)).newInstance();

			return new Mac(spi, p, algo);
        } catch(Exception e) {
            throw new NoSuchAlgorithmException("No Such Mac algorithm");
        }
    }

    public final void init(Key key) throws InvalidKeyException {
        try {
            // Passes null parameters. A spi that needs parameters throws
            // InvalidAlgorithmParameterException, which is rethrown as InvalidKeyException so
            // callers see only the key exception.
            spi.engineInit(key, null);
            // Set only after engineInit returns, so a failed init leaves the Mac uninitialized and
            // still rejecting update and doFinal.
            initialized = true;
        } catch(InvalidAlgorithmParameterException e) {
                throw new InvalidKeyException("Mac need some parameter:" + e.toString());
        }
    }

    public final void init(Key key, AlgorithmParameterSpec iv)
        throws InvalidAlgorithmParameterException, InvalidKeyException {
        spi.engineInit(key, iv);
        initialized = true;
    }

    public final void update(byte b) {
        if(initialized == false) {
            throw new IllegalStateException("Mac is not initialized");
        }
        spi.engineUpdate(b);
    }
    
    public final void update(byte input[], int offset, int len) {
        if(initialized == false) {
            throw new IllegalStateException("Mac is not initialized");
        }
        if(input == null) {
            throw new IllegalArgumentException("input is null");
        }
        // Example: a 10-byte input with offset 6 and len 5 gives 11 > 10, so it is rejected before
        // any byte reaches the spi.
        if( (offset + len) > input.length ) { 
            throw new IllegalArgumentException("length is too long");
        }
        if(len < 0) {
            throw new IllegalArgumentException("length is negative");
        }    
        if(offset < 0) {
            throw new IllegalArgumentException("offset is negative");
        }
        
        spi.engineUpdate(input, offset, len);
    }

    public final byte[] doFinal() {
        if(initialized == false) {
            throw new IllegalStateException("Mac is not initialized");
        }

        return spi.engineDoFinal();
    }

    public final void reset() {
        spi.engineReset();
    }

    public final int getMacLength() {
        return spi.engineGetMacLength();
    }
    
    @Override
    public final Object clone() throws CloneNotSupportedException {
        if ( !(spi instanceof Cloneable) ) {
            throw new CloneNotSupportedException();
        }
        // The constructor sets initialized to false, so the clone must be initialized again before
        // update or doFinal.
        return new Mac((MacSpi)spi.clone(), provider, algorithm);
    }
}
