package com.lordara.cryptox;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

/**
 * SecretKeyFactorySpi stub; every method returns null.
 *
 */


public class SecretKeyFactorySpi extends javax.crypto.SecretKeyFactorySpi {

    /**
     * generates Secret Key from KeySpec; always returns null.
     * @param keySpec
     * @return null
     */
    protected SecretKey generateSecretKey(KeySpec keySpec)
        throws InvalidKeySpecException {

        return null ;
    }

    @Override
    protected javax.crypto.SecretKey engineGenerateSecret(KeySpec keySpec)
        throws InvalidKeySpecException {

        // Does not call generateSecretKey, so overriding one of the two leaves the other returning
        // null.
        return null ;
    }
  
    @Override
    protected KeySpec engineGetKeySpec(javax.crypto.SecretKey key, Class keySpec)
	throws InvalidKeySpecException {
	
	return null;
    }

    /**
     * translate Key to Secret Key; always returns null.
     * @return null
     */
    @Override
    protected javax.crypto.SecretKey engineTranslateKey(javax.crypto.SecretKey key)
	throws InvalidKeyException {
	
	return null;
    }

}
