/*
 * Redeclares every engine method of javax.crypto.KeyAgreementSpi as abstract, so a concrete key
 * agreement must implement all six; unlike the other Spi classes here, it adds no self-test call
 * or forwarding layer.
 */
package com.lordara.cryptox;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

abstract public class KeyAgreementSpi
	extends javax.crypto.KeyAgreementSpi {
      	protected abstract javax.crypto.SecretKey engineGenerateSecret(String algorithm)
	    throws InvalidKeyException, NoSuchAlgorithmException;
	protected abstract byte[] engineGenerateSecret();
	/**
	 * Per the javax.crypto contract, writes the secret into sharedSecret starting at offset and
	 * returns the number of bytes written.
	 */
	protected abstract int engineGenerateSecret(byte[] sharedSecret,
                                          	int offset)
	    throws ShortBufferException;
	protected abstract Key engineDoPhase(Key key, boolean lastPhase)
	    throws InvalidKeyException;
	protected abstract void engineInit(Key key, SecureRandom random)
	    throws InvalidKeyException;
	protected abstract void engineInit(Key key,
                                   	AlgorithmParameterSpec params,
                                  	SecureRandom random)
	    throws InvalidAlgorithmParameterException, InvalidKeyException;
}
