package com.lordara.provider.crypto.ecdsa;

import com.lordara.cryptox.KeyFactorySpi;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Converts ECDSA keys over the built-in curves to and from their X.509 and PKCS#8 encodings.
 */
public class ECDSAKeyFactory extends KeyFactorySpi {

	@Override
	protected Key translateKey(Key key) throws InvalidKeyException {
		if (key instanceof ECDSA_Fp_PublicKeyImpl || key instanceof ECDSA_Fp_PrivateKeyImpl)
			return key;
		if (key instanceof PublicKey)
			return new ECDSA_Fp_PublicKeyImpl(key.getEncoded());
		if (key instanceof PrivateKey)
			return new ECDSA_Fp_PrivateKeyImpl(key.getEncoded());
		throw new InvalidKeyException("not an ECDSA key");
	}

	@Override
	protected PublicKey generatePublic(KeySpec keySpec) throws InvalidKeySpecException {
		if (!(keySpec instanceof X509EncodedKeySpec))
			throw new InvalidKeySpecException("Inappropriate key specification");
		try {
			return new ECDSA_Fp_PublicKeyImpl(((X509EncodedKeySpec) keySpec).getEncoded());
		} catch (InvalidKeyException e) {
			throw new InvalidKeySpecException(e.getMessage());
		}
	}

	@Override
	protected PrivateKey generatePrivate(KeySpec keySpec) throws InvalidKeySpecException {
		if (!(keySpec instanceof PKCS8EncodedKeySpec))
			throw new InvalidKeySpecException("Inappropriate key specification");
		try {
			return new ECDSA_Fp_PrivateKeyImpl(((PKCS8EncodedKeySpec) keySpec).getEncoded());
		} catch (InvalidKeyException e) {
			throw new InvalidKeySpecException(e.getMessage());
		}
	}

	@Override
	protected KeySpec getKeySpec(Key key, Class keySpec) throws InvalidKeySpecException {
		if (key instanceof PublicKey && keySpec.isAssignableFrom(X509EncodedKeySpec.class))
			return new X509EncodedKeySpec(key.getEncoded());
		if (key instanceof PrivateKey && keySpec.isAssignableFrom(PKCS8EncodedKeySpec.class))
			return new PKCS8EncodedKeySpec(key.getEncoded());
		throw new InvalidKeySpecException("Inappropriate key specification");
	}
}
