package com.lordara.cryptox;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

/**
 * This is CRYPTO-X Keyfactorys spi class.
 * This class must return PrivateKey, PublicKey  from key, keyspec .. 
 * and vice versa
 *
 * @see java.security.KeyFactory
 */
public abstract class KeyFactorySpi extends java.security.KeyFactorySpi {
    /**
     * Translate a key from other key factory.
     *
     * @param key a key of unknown type
     * @return the translated key 
     */
    protected abstract Key translateKey(Key key) throws InvalidKeyException;

    /**
     * Generate a public key
     * @param keySpec : key specification
     * @return PublicKey
     * @see java.security.spec.X509EncodedKeySpec
     */
    protected abstract PublicKey generatePublic(KeySpec keySpec) throws InvalidKeySpecException;
    /**
     * Subclasses return the key material of key in the class named by keySpec; only
     * engineGetKeySpec calls this here, after the self test.
     */
    protected abstract KeySpec getKeySpec(Key key, Class keySpec) throws InvalidKeySpecException;
    /**
     * Builds a private key from keySpec; within this class it is reached only through
     * engineGeneratePrivate.
     */
    protected abstract PrivateKey generatePrivate(KeySpec keySpec) throws InvalidKeySpecException;

    /**
     * Generates a private key object from the provided key specification (key material).
     *
     * @param keySpec the specification (key material) of the private key.
     *
     * @return the private key object.
     *
     * @exception InvalidKeySpecException if the given key specification is inappropriate for this key factory to produce a private key.
     */
    @Override
    protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
        throws InvalidKeySpecException {
        // The self test runs before the subclass sees the spec, so every private key built here
        // passes it first.
        SelfTest.runSelfTest();
        return generatePrivate(keySpec);
    }

    /**
     * Generates a public key object from the provided key specification (key material).
     *
     * @param keySpec the specification (key material) of the public key.
     *
     * @return the public key object.
     *
     * @exception InvalidKeySpecException if the given key specification is inappropriate for this key factory to produce a public key.
     */
    @Override
    protected PublicKey engineGeneratePublic(KeySpec keySpec)
        throws InvalidKeySpecException {
        // Same order as for private keys: the self test first, then the subclass.
        SelfTest.runSelfTest();
        return generatePublic(keySpec);
    }

    /**
     * Returns a specification (key material) of the given key object.
     * keySpec identifies the specification class in which the key material should be returned. It could,<B> for example</B>, be <CODE>DSAPublicKeySpec.class</CODE>, to indicate that the key material should be returned in an instance of the <CODE>DSAPublicKeySpec</CODE> class.
     *
     * @param keySpec the specification class in which the key material should be returned.
     * @return the underlying key specification (key material) in an instance of the requested key specification class.
     *
     * @exception InvalidKeySpecException if the requested key specification is inappropriate for the given key,
     * or the given key cannot be processed (e.g., the given key has an unrecognized algorithm or format).
     */
    @Override
    protected KeySpec engineGetKeySpec(Key key, Class keySpec)
        throws InvalidKeySpecException {
        // Key material is only handed out after the self test has run.
        SelfTest.runSelfTest();
        return getKeySpec(key, keySpec);
    }

    /**
     * Translates a key object, whose type is unknown or unrelated to this key factory, to a key object of this key factory.
     *
     * @param key the key to translate.
     * @return the translated key.
     *
     * @exception InvalidKeyException if the given key cannot be processed by this key factory.
     */
    @Override
    protected Key engineTranslateKey(Key key) throws InvalidKeyException {
        // A foreign key is only passed to the subclass after the self test has run.
        SelfTest.runSelfTest();
        return translateKey(key);
    }

}
