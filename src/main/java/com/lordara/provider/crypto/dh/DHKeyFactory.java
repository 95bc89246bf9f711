/*
 * Converts DH keys to and from key specifications. Public and private keys can be built from the
 * JCE DH value specs, which AutoJCE converts to the library's spec types, or from X.509 and PKCS#8
 * encodings. engineGetKeySpec goes the other way and returns either the library's value spec or an
 * encoded spec, depending on the requested class. The spec Class objects are loaded by name on
 * first use and cached in static fields shared by all instances.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.cryptox.interfaces.DHPrivateKey;
import com.lordara.cryptox.interfaces.DHPublicKey;
import com.lordara.provider.AutoJCE;

import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPrivateKeySpec;
import javax.crypto.spec.DHPublicKeySpec;

public class DHKeyFactory extends KeyFactorySpi {
	/**
	 * These caches stay null until engineGetKeySpec first needs the matching class.
	 */
	static Class publicKeySpecClass;
	static Class x509SpecClass;
	static Class privateKeySpecClass;
	static Class pkcs8SpecClass;
	
	public DHKeyFactory() {
	}
	
	
	static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            // A missing class becomes an unchecked NoClassDefFoundError carrying the original
            // cause, so callers declare no checked exception.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }

	protected PrivateKey engineGeneratePrivate(KeySpec spec)
			throws InvalidKeySpecException {
		try {

			PrivateKey key;
			if (spec instanceof DHPrivateKeySpec) {
				// Convert the JCE DH key spec to the Lordara DH key spec
				com.lordara.cryptox.spec.DHPrivateKeySpec dhSpec = (com.lordara.cryptox.spec.DHPrivateKeySpec) AutoJCE.convertToJcex(spec);
				
				// No exponent length is passed, so the key records l as unspecified.
				key = new DHPrivateKeyImpl(dhSpec.getX(), dhSpec.getP(), dhSpec.getG());
			} else if (spec instanceof PKCS8EncodedKeySpec) {
				// The PKCS#8 bytes are parsed and checked by DHPrivateKeyImpl's byte constructor.
				key = new DHPrivateKeyImpl(((PKCS8EncodedKeySpec) spec).getEncoded());
			} else {
				throw new InvalidKeySpecException("Bad key specification");
			}

			return key;
		} catch (Exception e) {
		}
		// Every exception raised inside the try, including the bad-spec throw from the else branch
		// and any conversion or decoding failure, ends in this one InvalidKeySpecException.
		throw new InvalidKeySpecException("Bad key specification");
	}

	protected PublicKey engineGeneratePublic(KeySpec spec)
			throws InvalidKeySpecException {
		try {
			PublicKey key;

			if (spec instanceof DHPublicKeySpec) {
				// Convert the JCE DH key spec to the Lordara DH key spec
				com.lordara.cryptox.spec.DHPublicKeySpec dhSpec = (com.lordara.cryptox.spec.DHPublicKeySpec) AutoJCE.convertToJcex(spec);
				// Builds the public key from Y, p and g, with no exponent length.
				key = new DHPublicKeyImpl(dhSpec.getY(), dhSpec.getP(), dhSpec.getG());
			} else if (spec instanceof X509EncodedKeySpec) {
				key = new DHPublicKeyImpl(((X509EncodedKeySpec) spec)
						.getEncoded());
			} else {
				throw new InvalidKeySpecException("Bad key specification");
			}

			return key;
		} catch (Exception e) {
		}
		// As for private keys, every failure in the try is reported with this single message.
		throw new InvalidKeySpecException("Bad key specification");
	}
	
	protected KeySpec engineGetKeySpec(Key key, Class spec)
			throws InvalidKeySpecException {
		KeySpec keySpec = null;
		
		// For public keys the value spec is tried first, and X.509 is tried only when the
		// requested class is not that spec.
		if (key instanceof DHPublicKey) {
			Class specClass;
			
			if (publicKeySpecClass == null)
	        {
				specClass = classForName("com.lordara.cryptox.spec.DHPublicKeySpec");
	            DHKeyFactory.publicKeySpecClass = specClass;
	        } else
	        {
	            specClass = publicKeySpecClass;
	        }
			// The requested class must be the library's DHPublicKeySpec or a subclass of it.
			if (specClass.isAssignableFrom(spec)) {
				DHPublicKey dhKey = (DHPublicKey) key;
				DHParameterSpec jcePS = dhKey.getParams();
				return new com.lordara.cryptox.spec.DHPublicKeySpec(dhKey.getY(), jcePS.getP(), jcePS.getG());
			} else if (x509SpecClass == null)
	        {
				specClass = classForName("java.security.spec.X509EncodedKeySpec");
	            DHKeyFactory.x509SpecClass = specClass;
	        } else
	        {
	            specClass = x509SpecClass;
	        }
	        // This X.509 spec wraps the key's own encoding.
	        if(specClass.isAssignableFrom(spec))
	            keySpec = new X509EncodedKeySpec(key.getEncoded());
		} else if (key instanceof DHPrivateKey) {
			Class specClass;
			
			if (privateKeySpecClass == null)
	        {
				specClass = classForName("com.lordara.cryptox.spec.DHPrivateKeySpec");
	            DHKeyFactory.privateKeySpecClass = specClass;
	        } else
	        {
	            specClass = privateKeySpecClass;
	        }
			// For private keys the library's DHPrivateKeySpec is tried first, and PKCS#8 is the
			// fallback.
			if (specClass.isAssignableFrom(spec)) {
				DHPrivateKey dhKey = (DHPrivateKey) key;
				DHParameterSpec jcePS = dhKey.getParams();
				return new com.lordara.cryptox.spec.DHPrivateKeySpec(dhKey.getX(), jcePS.getP(), jcePS.getG());
			} else if (pkcs8SpecClass == null)
	        {
				specClass = classForName("java.security.spec.PKCS8EncodedKeySpec");
	            DHKeyFactory.pkcs8SpecClass = specClass;
	        } else
	        {
	            specClass = pkcs8SpecClass;
	        }
	        if(specClass.isAssignableFrom(spec))
	            keySpec = new PKCS8EncodedKeySpec(key.getEncoded());
		}
		
		// keySpec stays null when the key is not a DH key or the requested class matches neither
		// option; for example, asking for a PKCS#8 spec of a public key ends here.
		if(keySpec != null)
			return keySpec;
		else
			throw new InvalidKeySpecException("Invalid Key or KeySpec.");
	}

	protected Key engineTranslateKey(Key key) {
		return null;
	}
}
