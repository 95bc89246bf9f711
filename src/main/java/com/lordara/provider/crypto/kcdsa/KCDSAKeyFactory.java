package com.lordara.provider.crypto.kcdsa;

import com.lordara.cryptox.KeyFactorySpi;
import com.lordara.provider.crypto.interfaces.KCDSAParams;
import com.lordara.provider.crypto.interfaces.KCDSAPrivateKey;
import com.lordara.provider.crypto.interfaces.KCDSAPublicKey;
import com.lordara.provider.crypto.spec.KCDSAPrivateKeySpec;
import com.lordara.provider.crypto.spec.KCDSAPublicKeySpec;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Converts between KCDSA keys and their specs: the component specs (KCDSAPublicKeySpec,
 * KCDSAPrivateKeySpec) or the X.509 and PKCS#8 encodings.
 */
public class KCDSAKeyFactory extends KeyFactorySpi {
	/**
	 * Each Cache/Class pair holds the same Class object once the static initializer has run. The
	 * methods read only the Class fields.
	 */
	static Class publicSpecCache;
	static Class publicSpecClass;
	static Class privateSpecCache;
	static Class privateSpecClass;
	static Class x509SpecCache;
	static Class x509SpecClass;
	static Class pkcs8SpecCache;
	static Class pkcs8SpecClass;

	public KCDSAKeyFactory() {
	}

	@Override
	protected Key translateKey(Key key) throws InvalidKeyException {
		try {
			// Keys of this provider's own classes are returned unchanged. Other KCDSA keys are
			// rebuilt through their component spec.
			if (key instanceof KCDSAPublicKey) {
				// check if public key comes from this provider
				if (key instanceof KCDSAPublicKeyImpl)
					return key;

				// convert key to spec
				KCDSAPublicKeySpec ks = (KCDSAPublicKeySpec) getKeySpec(key, publicSpecClass);
				return generatePublic(ks);
			}
			else if (key instanceof KCDSAPrivateKey) {
				// check if private key comes from this provider
				if (key instanceof KCDSAPrivateKeyImpl)
					return key;

				// convert key to spec
				KCDSAPrivateKeySpec ks = (KCDSAPrivateKeySpec) getKeySpec(key, privateSpecClass);
				return generatePrivate(ks);
			}
			else
				throw new InvalidKeyException("Wrong algorithm type");
		}
		catch (InvalidKeySpecException ikse) {
			// Only the message of the spec failure is kept; the original exception is not attached
			// as the cause.
			throw new InvalidKeyException("Cannot translate key: " + ikse.getMessage());
		}
	}

	/**
	 * @param keySpec
	 *			  the specification (<tt>KCDSAPublicKeySpec</tt> or <tt>X509EncodedKeySpec</tt>) for the
	 *			  public key
	 * @return the public key
	 * @throws InvalidKeySpecException
	 *			   if the given key specification is inappropriate for this key factory to produce a
	 *			   public key
	 */
	@Override
	protected PublicKey generatePublic(KeySpec keySpec) throws InvalidKeySpecException {
		try {
			if (keySpec instanceof KCDSAPublicKeySpec) {
				KCDSAPublicKeySpec dsaSpec = (KCDSAPublicKeySpec) keySpec;
				return new KCDSAPublicKeyImpl(dsaSpec.getY(), dsaSpec.getP(),
						dsaSpec.getQ(), dsaSpec.getG());
			}
			else if (keySpec instanceof X509EncodedKeySpec) {
				return new KCDSAPublicKeyImpl(((X509EncodedKeySpec) keySpec)
						.getEncoded());
			}
			else
				throw new InvalidKeySpecException("Inappropriate key specification");
		}
		catch (InvalidKeyException ive) {
			// Failures from the key constructors surface as InvalidKeySpecException, the method's
			// declared exception.
			throw new InvalidKeySpecException("Inappropriate key specification: " + ive.getMessage());
		}
	}

	/**
	 * @param keySpecClass
	 *			  the specification class in which the key is to be returned:
	 *			  <tt>KCDSAPublicKeySpec</tt> or <tt>X509EncodedKeySpec</tt> for a
	 *			  <tt>KCDSAPublicKey</tt>, <tt>KCDSAPrivateKeySpec</tt> or
	 *			  <tt>PKCS8EncodedKeySpec</tt> for a <tt>KCDSAPrivateKey</tt>
	 * @return the specification of the key
	 * @throws InvalidKeySpecException
	 *			   if the key cannot be returned in the specification class specified
	 */
	@Override
	protected KeySpec getKeySpec(Key key, Class keySpecClass) throws InvalidKeySpecException {
		if (key instanceof KCDSAPublicKey) {
			// Matches when keySpecClass is KCDSAPublicKeySpec or a subclass of it, and a plain
			// KCDSAPublicKeySpec is returned in both cases. A null keySpecClass throws
			// NullPointerException.
			if (publicSpecClass.isAssignableFrom(keySpecClass)) {
				KCDSAPublicKey dsaKey = (KCDSAPublicKey) key;
				KCDSAParams dsaParams = dsaKey.getParams();
				return new KCDSAPublicKeySpec(dsaKey.getY(), dsaParams.getP(),
						dsaParams.getQ(), dsaParams.getG());
			}
			else if (x509SpecClass.isAssignableFrom(keySpecClass))
				return new X509EncodedKeySpec(key.getEncoded());
			else
				throw new InvalidKeySpecException("Inappropriate key specification");
		}
		else if (key instanceof KCDSAPrivateKey) {
			if (privateSpecClass.isAssignableFrom(keySpecClass)) {
				KCDSAPrivateKey dsaKey = (KCDSAPrivateKey) key;
				KCDSAParams ksaParams = dsaKey.getParams();
				// The private spec also carries the public value y, in the order x, y, p, q, g,
				// which is the same order generatePrivate passes to KCDSAPrivateKeyImpl.
				return new KCDSAPrivateKeySpec(dsaKey.getX(), dsaKey.getY(),
						ksaParams.getP(), ksaParams.getQ(), ksaParams.getG());
			}
			else if (pkcs8SpecClass.isAssignableFrom(keySpecClass))
				return new PKCS8EncodedKeySpec(key.getEncoded());
			else
				throw new InvalidKeySpecException("Inappropriate key specification");
		}
		else
			throw new InvalidKeySpecException("Inappropriate key specification");
	}

	/**
	 * @param keySpec
	 *			  the specification (<tt>KCDSAPrivateKeySpec</tt> or <tt>PKCS8EncodedKeySpec</tt>)
	 *			  for the private key
	 * @return the private key
	 * @throws InvalidKeySpecException
	 *			   if the given key specification is inappropriate for this key factory to produce a
	 *			   private key
	 */
	@Override
	protected PrivateKey generatePrivate(KeySpec keySpec) throws InvalidKeySpecException {
		try {
			if (keySpec instanceof KCDSAPrivateKeySpec) {
				KCDSAPrivateKeySpec dsaSpec = (KCDSAPrivateKeySpec) keySpec;
				return new KCDSAPrivateKeyImpl(dsaSpec.getX(), dsaSpec.getY(),
						dsaSpec.getP(), dsaSpec.getQ(), dsaSpec.getG());
			}
			else if (keySpec instanceof PKCS8EncodedKeySpec) {
				return new KCDSAPrivateKeyImpl(((PKCS8EncodedKeySpec) keySpec)
						.getEncoded());
			}
			else
				throw new InvalidKeySpecException("Inappropriate key specification");
		}
		catch (InvalidKeyException ive) {
			throw new InvalidKeySpecException("Inappropriate key specification: " + ive.getMessage());
		}
	}

	static {
		// Resolves the four spec classes once, when the class loads. A missing class becomes
		// NoClassDefFoundError, so the factory fails to initialise rather than failing later on
		// each call.
		try {
			if (publicSpecCache == null) {
				publicSpecCache = Class.forName("com.lordara.provider.crypto.spec.KCDSAPublicKeySpec");
			}
			publicSpecClass = publicSpecCache;
			if (privateSpecCache == null) {
				privateSpecCache = Class.forName("com.lordara.provider.crypto.spec.KCDSAPrivateKeySpec");
			}
			privateSpecClass = privateSpecCache;
			if (x509SpecCache == null) {
				x509SpecCache = Class.forName("java.security.spec.X509EncodedKeySpec");
			}
			x509SpecClass = x509SpecCache;
			if (pkcs8SpecCache == null) {
				pkcs8SpecCache = Class.forName("java.security.spec.PKCS8EncodedKeySpec");
			}
			pkcs8SpecClass = pkcs8SpecCache;
		}
		catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
