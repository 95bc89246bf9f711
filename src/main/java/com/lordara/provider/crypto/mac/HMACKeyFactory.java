/*
 * Builds HMACKey objects from key specs and turns them back into specs. generateSecretKey accepts
 * HMACKeySpec, the library's SecretKeySpec or the JCE SecretKeySpec, passing the raw bytes to a
 * new HMACKey. The JCE engine methods either delegate to it or wrap an HMACKey's bytes in the spec
 * class the caller asks for.
 */
package com.lordara.provider.crypto.mac;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.spec.HMACKeySpec;

import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

/**
 * <p>
 * KeyFactory for HMACKey
 * </p>
 */
public class HMACKeyFactory extends SecretKeyFactorySpi {
 
	
	// @see com.lordara.cryptox.SecretKeyFactorySpi#generateSecretKey(java.security.spec.KeySpec)
	@Override
	protected SecretKey generateSecretKey(KeySpec keySpec) throws InvalidKeySpecException {
		HMACKey key;
		
		if (keySpec instanceof HMACKeySpec) {
			key = new HMACKey(((HMACKeySpec)keySpec).getKey());
        }
        else if (keySpec instanceof SecretKeySpec) {
        	key = new HMACKey(((SecretKeySpec)keySpec).getEncoded());
        }
        else if (keySpec instanceof javax.crypto.spec.SecretKeySpec) {
        	// The JCE spec is first converted to the library's spec type and cast, then handled
        	// like the branch above.
        	SecretKeySpec spec = (SecretKeySpec)AutoJCE.convertToJcex((javax.crypto.spec.SecretKeySpec)keySpec);
        	key = new HMACKey(spec.getEncoded());
        }
        else {
            // Null and any other spec type end up here.
            throw new InvalidKeySpecException("unknown keySpec");
        }
        
        return key;
	}

	static Class cachedSecretKeySpecClass;
	static Class cachedHmacKeySpecClass;
	/**
	 * Turns a missing class into NoClassDefFoundError with the original exception as its cause.
	 */
	static Class loadClass(java.lang.String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
	// @see javax.crypto.SecretKeyFactorySpi#engineGenerateSecret(java.security.spec.KeySpec)
	@Override
	protected javax.crypto.SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
		return generateSecretKey(keySpec);
		
    }

	// @see javax.crypto.SecretKeyFactorySpi#engineGetKeySpec(javax.crypto.SecretKey, java.lang.Class)
	@Override
	protected KeySpec engineGetKeySpec(javax.crypto.SecretKey key, Class keySpec) throws InvalidKeySpecException {
		if(key instanceof HMACKey) {
			// The library's SecretKeySpec is checked first, so a requested class that both checks
			// accept gets a SecretKeySpec.
			Class cls1 = (cachedSecretKeySpecClass == null) ? (cachedSecretKeySpecClass = loadClass("com.lordara.cryptox.spec.SecretKeySpec")) : cachedSecretKeySpecClass;
			// True when the requested class is SecretKeySpec or a subclass of it; asking for a
			// supertype such as KeySpec fails both checks.
			if(cls1.isAssignableFrom(keySpec)) {
				return (KeySpec)new SecretKeySpec(key.getEncoded(), "HMAC");
			} else {
				Class cls2 = (cachedHmacKeySpecClass == null) ? (cachedHmacKeySpecClass = loadClass("com.lordara.provider.crypto.spec.HMACKeySpec")) : cachedHmacKeySpecClass;
				if(cls2.isAssignableFrom(keySpec)) {
					return (KeySpec)new HMACKeySpec(key.getEncoded());
				}
			}
		} 
		
		// Reached for keys of other types and for requested classes that neither check accepts.
		throw new InvalidKeySpecException("Only HMACKey can be translated.");
	}

	// @see javax.crypto.SecretKeyFactorySpi#engineTranslateKey(javax.crypto.SecretKey)
	@Override
	protected javax.crypto.SecretKey engineTranslateKey(javax.crypto.SecretKey key) {
		// Any key type is accepted; the HMACKey constructor clones its encoded bytes.
		return new HMACKey(key.getEncoded());
	}

}
