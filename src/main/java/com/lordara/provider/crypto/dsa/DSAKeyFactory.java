package com.lordara.provider.crypto.dsa;

import com.lordara.cryptox.KeyFactorySpi;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Converts between DSA keys and their specs: the component specs or the X.509 and PKCS#8
 * encodings.
 */
public class DSAKeyFactory extends KeyFactorySpi {

	@Override
	protected Key translateKey(Key key) throws InvalidKeyException {
		if (key instanceof DSAPublicKeyImpl || key instanceof DSAPrivateKeyImpl)
			return key;
		try {
			if (key instanceof PublicKey)
				return generatePublic(new X509EncodedKeySpec(key.getEncoded()));
			if (key instanceof PrivateKey)
				return generatePrivate(new PKCS8EncodedKeySpec(key.getEncoded()));
		} catch (InvalidKeySpecException e) {
			throw new InvalidKeyException(e.getMessage());
		}
		throw new InvalidKeyException("not a DSA key");
	}

	@Override
	protected PublicKey generatePublic(KeySpec keySpec) throws InvalidKeySpecException {
		try {
			if (keySpec instanceof DSAPublicKeySpec) {
				DSAPublicKeySpec s = (DSAPublicKeySpec) keySpec;
				return new DSAPublicKeyImpl(s.getY(), s.getP(), s.getQ(), s.getG());
			}
			if (keySpec instanceof X509EncodedKeySpec)
				return new DSAPublicKeyImpl(((X509EncodedKeySpec) keySpec).getEncoded());
		} catch (InvalidKeyException e) {
			throw new InvalidKeySpecException(e.getMessage());
		}
		throw new InvalidKeySpecException("Inappropriate key specification");
	}

	@Override
	protected PrivateKey generatePrivate(KeySpec keySpec) throws InvalidKeySpecException {
		try {
			if (keySpec instanceof DSAPrivateKeySpec) {
				DSAPrivateKeySpec s = (DSAPrivateKeySpec) keySpec;
				return new DSAPrivateKeyImpl(s.getX(), s.getP(), s.getQ(), s.getG());
			}
			if (keySpec instanceof PKCS8EncodedKeySpec)
				return new DSAPrivateKeyImpl(((PKCS8EncodedKeySpec) keySpec).getEncoded());
		} catch (InvalidKeyException e) {
			throw new InvalidKeySpecException(e.getMessage());
		}
		throw new InvalidKeySpecException("Inappropriate key specification");
	}

	@Override
	protected KeySpec getKeySpec(Key key, Class keySpec) throws InvalidKeySpecException {
		if (key instanceof DSAPublicKey) {
			DSAParams p = ((DSAPublicKey) key).getParams();
			if (keySpec.isAssignableFrom(DSAPublicKeySpec.class))
				return new DSAPublicKeySpec(((DSAPublicKey) key).getY(), p.getP(), p.getQ(), p.getG());
			if (keySpec.isAssignableFrom(X509EncodedKeySpec.class))
				return new X509EncodedKeySpec(key.getEncoded());
		} else if (key instanceof DSAPrivateKey) {
			DSAParams p = ((DSAPrivateKey) key).getParams();
			if (keySpec.isAssignableFrom(DSAPrivateKeySpec.class))
				return new DSAPrivateKeySpec(((DSAPrivateKey) key).getX(), p.getP(), p.getQ(), p.getG());
			if (keySpec.isAssignableFrom(PKCS8EncodedKeySpec.class))
				return new PKCS8EncodedKeySpec(key.getEncoded());
		}
		throw new InvalidKeySpecException("Inappropriate key specification");
	}
}
