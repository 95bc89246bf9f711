package com.lordara.provider.crypto.rsa;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.cryptox.KeyFactorySpi;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.provider.crypto.spec.PKCS1EncodedPrivateKeySpec;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * KeyFactory for RSA algorithm.
 *
 * This class provides several methods for converting between
 * keys and key specifications, and for converting between
 * different key types.
 *
 * @see java.security.spec.KeySpec
 * @see java.security.Key
 * @see java.security.PublicKey
 * @see java.security.PrivateKey
 */
public class RSAKeyFactory extends KeyFactorySpi {

	/**
	 * These Class objects are loaded lazily on first use. Concurrent first calls can each load
	 * them, but they store the same Class.
	 */
	static Class rsaPublicKeySpecClass = null;
	static Class rsaPrivateCrtKeySpecClass = null;
	static Class rsaPrivateKeySpecClass = null;
	static Class pkcs1SpecClass = null;

	/**
	 * A missing platform class is turned into an unchecked NoClassDefFoundError carrying the
	 * original exception as its cause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			NoClassDefFoundError nde = new NoClassDefFoundError();

			nde.initCause(e);
			throw nde;
		}
	}

	/**
	 * Translate a key into a RSAPublicKey or
	 * RSAPrivateKey object.  This method is used to update the keys. Key object
	 * that implements {@link RSAPublicKey} or {@link RSAPrivateKey} but is not
	 * {@link RSAPublicKeyImpl} or {@link RSAPrivateKeyImpl} respectively is converted
	 * into proprietary implementation {@link RSAPublicKeyImpl} or
	 * {@link RSAPrivateKeyImpl} respectively. Other keys than of instances of
	 * {@link RSAPublicKey} or {@link RSAPrivateKey} interface respectively are rejected.
	 *
	 * @param key the key to translate
	 */
	protected Key translateKey(Key key)
			throws InvalidKeyException
	{
		try {
			Class spec;
			// RSAPrivateCrtKey must be tested before RSAPrivateKey because it extends it.
			// Otherwise CRT keys would be rebuilt without their CRT components.
			if (key instanceof RSAPublicKey) {
				// Keys that are already this provider's implementation are returned unchanged.
				if (!(key instanceof RSAPublicKeyImpl)) {
					if(RSAKeyFactory.rsaPublicKeySpecClass == null) {
					spec = loadClass("java.security.spec.RSAPublicKeySpec");
					RSAKeyFactory.rsaPublicKeySpecClass = spec;
					} else {
					spec = RSAKeyFactory.rsaPublicKeySpecClass ;
					}
					// A foreign key is converted by extracting its spec and regenerating it as
					// RSAPublicKeyImpl.
					key = generatePublic((RSAPublicKeySpec)getKeySpec(key, spec));
				}
			} else if (key instanceof RSAPrivateCrtKey) {
				if (!(key instanceof RSAPrivateCrtKeyImpl)) {
					if(RSAKeyFactory.rsaPrivateCrtKeySpecClass  == null) {
						spec = loadClass("java.security.spec.RSAPrivateCrtKeySpec");
						RSAKeyFactory.rsaPrivateCrtKeySpecClass = spec;
					} else {
						spec = RSAKeyFactory.rsaPrivateCrtKeySpecClass ;
					}

					key = generatePrivate(
									(RSAPrivateCrtKeySpec) getKeySpec(key, spec));
				}
			} else if (key instanceof RSAPrivateKey) {
				if (!(key instanceof RSAPrivateKeyImpl)) {
					if(RSAKeyFactory.rsaPrivateKeySpecClass == null) {
					spec = loadClass("java.security.spec.RSAPrivateKeySpec");
					RSAKeyFactory.rsaPrivateKeySpecClass = spec;
					} else {
					spec = RSAKeyFactory.rsaPrivateKeySpecClass ;
					}

					key = generatePrivate(
									(RSAPrivateKeySpec) getKeySpec(key, spec));
				}
			} else {
				throw new InvalidKeyException("Wrong algorithm type");
			}
		} catch (InvalidKeySpecException e) {
			// Only the message of the spec exception is kept, not the exception itself.
			throw new InvalidKeyException("Cannot translate key: " + e.getMessage());
		}
		return key;
	}

	/**
	 * Generate a new public-key from the specified key specification.
	 *
	 * @param key The specification (key material) of the public-key.
	 * @return The new public-key (RSAPublicKeyImpl).
	 */
	protected PublicKey generatePublic(KeySpec key)
			throws InvalidKeySpecException
	{
		try {
			// Raw modulus and exponent are used directly. X.509 encodings are parsed and must
			// carry the rsaEncryption OID.
			if (key instanceof RSAPublicKeySpec) {
				RSAPublicKeySpec spec = (RSAPublicKeySpec) key;
				return new RSAPublicKeyImpl(spec.getModulus(), spec.getPublicExponent());
			} else if (key instanceof X509EncodedKeySpec) {
				PublicKeyInfo publicKeyInfo =
					new PublicKeyInfo(((X509EncodedKeySpec)key).getEncoded());
				String algID = publicKeyInfo.getAlgorithmOid();
				// rsaEncryption OID
				if(! algID.equals("1.2.840.113549.1.1.1")) {
					throw new InvalidKeySpecException("key is not RSA public key");
				}

				return new RSAPublicKeyImpl(((X509EncodedKeySpec)key).getEncoded());
			}else if (key instanceof X509EncodedKeySpec) {
				PublicKeyInfo publicKeyInfo =
					new PublicKeyInfo(((X509EncodedKeySpec)key).getEncoded());
				String algID = publicKeyInfo.getAlgorithmOid();
				if(! algID.equals("1.2.840.113549.1.1.1")) {
					throw new InvalidKeySpecException("key is not RSA public key");
				}

				return new RSAPublicKeyImpl(((X509EncodedKeySpec)key).getEncoded());

			} else {
				// This InvalidKeyException is caught below and rethrown as
				// InvalidKeySpecException, the exception this method declares.
				throw new InvalidKeyException("Inappropriate key specification");
			}
		} catch (InvalidKeyException e) {
			InvalidKeySpecException ikse =
				new InvalidKeySpecException("Inappropriate key specification: "+e.getMessage());

			throw ikse;
		} catch (ASN1Exception e) {
			// Malformed X.509 encodings end up here.
			throw new InvalidKeySpecException("key spec is Illegal encoded spec");
		}
	}

	/**
	 * Returns a specification (key material) of the
	 * given key object.
	 *
	 * @param key The requested key object.
	 * @param keySpec The class of the requested specification.
	 * @return The specification of key object.
	 */
	protected KeySpec getKeySpec(Key key, Class keySpec )
			throws InvalidKeySpecException
	{
		try {
			if (key instanceof RSAPublicKey) {
				Class publicSpecClass = Class.forName(
									"java.security.spec.RSAPublicKeySpec");
				Class privateSpecClass = Class.forName(
									"java.security.spec.X509EncodedKeySpec");

				// isAssignableFrom accepts the named spec class or any subclass of it as the
				// requested type.
				if (publicSpecClass.isAssignableFrom(keySpec)) {
					RSAPublicKey pubKey = (RSAPublicKey) key;
					return new RSAPublicKeySpec(pubKey.getModulus(), pubKey.getPublicExponent());
				} else if (privateSpecClass.isAssignableFrom(keySpec)) {
					return new X509EncodedKeySpec(key.getEncoded());
				} else {
					throw new InvalidKeySpecException("Inappropriate key specification");
				}
			} else if (key instanceof RSAPrivateCrtKey ) {
				RSAPrivateCrtKey privKey = (RSAPrivateCrtKey) key;
				Class privateSpecClass = Class.forName(
								"java.security.spec.RSAPrivateKeySpec");

				// A request for RSAPrivateKeySpec on a CRT key gets the full RSAPrivateCrtKeySpec.
				// That is a subclass, so callers casting to RSAPrivateKeySpec still succeed.
				if (privateSpecClass.isAssignableFrom(keySpec)) {
					return new RSAPrivateCrtKeySpec(
									privKey.getModulus(),			// modulus n
									privKey.getPublicExponent(),	// public exponent e
									privKey.getPrivateExponent(),	// private exponent d
									privKey.getPrimeP(),
									privKey.getPrimeQ(),
									privKey.getPrimeExponentP(),
									privKey.getPrimeExponentQ(),
									privKey.getCrtCoefficient());
				} else {
					Class pkcs1SpecClass = null;
					if(RSAKeyFactory.pkcs1SpecClass == null) {
						pkcs1SpecClass = loadClass("com.lordara.provider.crypto.spec.PKCS1EncodedPrivateKeySpec");
						RSAKeyFactory.pkcs1SpecClass = pkcs1SpecClass;
					} else {
						pkcs1SpecClass = RSAKeyFactory.pkcs1SpecClass;
					}
					
					// The key is rebuilt as an impl to obtain its PKCS#8 encoding. The inner
					// PKCS#1 bytes are then taken out of PrivateKeyInfo.
					if (pkcs1SpecClass.isAssignableFrom(keySpec)) {
						RSAPrivateCrtKeyImpl privateKey =	 new RSAPrivateCrtKeyImpl(
									privKey.getModulus(),			// modulus n
									privKey.getPublicExponent(),	// public exponent e
									privKey.getPrivateExponent(),	// private exponent d
									privKey.getPrimeP(),
									privKey.getPrimeQ(),
									privKey.getPrimeExponentP(),
									privKey.getPrimeExponentQ(),
									privKey.getCrtCoefficient());

						PKCS1EncodedPrivateKeySpec pkcs1Spec = null;
						try {
							PrivateKeyInfo privateKeyInfo =
								new PrivateKeyInfo(privateKey.getEncoded());
							pkcs1Spec = new PKCS1EncodedPrivateKeySpec(privateKeyInfo.getPrivateKey());
						} catch (ASN1Exception e) {
							// an encoding failure leaves the spec null
						}

						// Callers get null here, not an exception, when encoding fails.
						return pkcs1Spec;
					} else {
						throw new InvalidKeySpecException("Inappropriate key specification");
					}
				}
			} else if (key instanceof RSAPrivateKey ) {
				Class publicSpecClass = Class.forName(
									"java.security.spec.RSAPrivateKeySpec");
				Class privateSpecClass = Class.forName(
									"java.security.spec.PKCS8EncodedKeySpec");

				if (publicSpecClass.isAssignableFrom(keySpec)) {
					RSAPrivateKey pubKey = (RSAPrivateKey) key;

					// A non-CRT key yields only the modulus and private exponent.
					return new RSAPrivateKeySpec(pubKey.getModulus(), pubKey.getPrivateExponent());
				} else if (privateSpecClass.isAssignableFrom(keySpec)) {
					return new PKCS8EncodedKeySpec(key.getEncoded());
				} else {
					throw new InvalidKeySpecException("Inappropriate key specification");
				}
			} else {
				throw new InvalidKeySpecException("Inappropriate key specification");
			}
		} catch (ClassNotFoundException e) {
			// This is reached when a platform spec class cannot be loaded by name.
			InvalidKeySpecException ikse = new InvalidKeySpecException(
							"Unsupported key specification: "+e.getMessage());

			throw ikse;
		}
	}

	/**
	 * Generate a new private-key from the specified key specification.
	 *
	 * @param key The specification (key material) of the private-key:
	 *            RSAPrivateCrtKeySpec, RSAPrivateKeySpec, PKCS8EncodedKeySpec
	 *            or PKCS1EncodedPrivateKeySpec.
	 * @return The new private-key.
	 */
	protected PrivateKey generatePrivate(KeySpec key)
			throws InvalidKeySpecException
	{
		try {
			PrivateKey pk;
			// RSAPrivateCrtKeySpec must be tested before RSAPrivateKeySpec because it extends it.
			// Otherwise CRT material would be dropped.
			if (key instanceof RSAPrivateCrtKeySpec ) {
				RSAPrivateCrtKeySpec spec = (RSAPrivateCrtKeySpec) key;
				pk = new RSAPrivateCrtKeyImpl(
								spec.getModulus(),			// modulus n
								spec.getPublicExponent(),	// public exponent e
								spec.getPrivateExponent(),	// private exponent d
								spec.getPrimeP(),
								spec.getPrimeQ(),
								spec.getPrimeExponentP(),
								spec.getPrimeExponentQ(),
								spec.getCrtCoefficient());
			} else if (key instanceof RSAPrivateKeySpec) {
				RSAPrivateKeySpec spec = (RSAPrivateKeySpec) key;
				pk  = new RSAPrivateKeyImpl(spec.getModulus(), spec.getPrivateExponent());
			} else if (key instanceof PKCS8EncodedKeySpec) {
				PKCS8EncodedKeySpec spec = (PKCS8EncodedKeySpec)key;
				try {
					// The CRT form is tried first, and a key lacking CRT fields falls back to the
					// plain implementation.
					pk = new RSAPrivateCrtKeyImpl(spec.getEncoded());
				} catch (InvalidKeyException e) {
					pk = new RSAPrivateKeyImpl(spec.getEncoded());
				}
			} else if (key instanceof PKCS1EncodedPrivateKeySpec) {
				PKCS1EncodedPrivateKeySpec spec = (PKCS1EncodedPrivateKeySpec)key;

				// The bare PKCS#1 key is wrapped as PKCS#8 with the rsaEncryption OID because the
				// impl constructors take PKCS#8 encodings.
				PrivateKeyInfo pki = new PrivateKeyInfo();
				pki.setPrivateKey(spec.getEncoded());
				// rsaEncryption OID
				pki.setAlgorithmId(new AlgorithmID("1.2.840.113549.1.1.1"));

				// fall back to a non-CRT key when the CRT form cannot be built
				try {
					try {
						pk = new RSAPrivateCrtKeyImpl(pki.getEncoded());
					} catch (ASN1Exception asne) {
						// Turning the ASN.1 error into InvalidKeyException routes it into the
						// non-CRT fallback below.
						throw new InvalidKeyException(asne.getMessage());
					}
				} catch (InvalidKeyException e) {
					try {
						pk = new RSAPrivateKeyImpl(pki.getEncoded());
					} catch (ASN1Exception asne) {
						// If the fallback also fails, this propagates and is rethrown as
						// InvalidKeySpecException.
						throw new InvalidKeyException(asne.getMessage());
					}
				}
			} else {
				throw new InvalidKeyException("Inappropriate key specification");
			}
			return pk;
		} catch (InvalidKeyException e) {
			InvalidKeySpecException ikse;
			ikse = new InvalidKeySpecException(
							"Inappropriate key specification: "+e.getMessage());

			throw ikse;
		}
	}
}
