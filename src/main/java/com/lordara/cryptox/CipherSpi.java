/*
 * Wraps javax.crypto.CipherSpi so that each engine method calls SelfTest.runSelfTest() and then
 * forwards its arguments to a method of the same role that a concrete cipher supplies. Cipher
 * holds one of these as spi and drives it through the engine methods. Key size, wrap and unwrap
 * have defaults here; every other hook is abstract.
 */
package com.lordara.cryptox;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

abstract public class CipherSpi
		extends javax.crypto.CipherSpi {

	/**
	 * Cipher.doFinal(output, outputOffset) arrives here with null input and zero length, so
	 * implementations must accept a null input when inputLength is 0.
	 */
	protected int engineDoFinal(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset)
			 throws IllegalBlockSizeException, ShortBufferException, BadPaddingException {
		SelfTest.runSelfTest();
		return doFinal(input, inputOffset, inputLength, output, outputOffset);
	}

	/**
	 * Cipher.doFinal() also arrives with null input and zero length and expects the remaining
	 * output as a new array.
	 */
	protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLength)
			 throws IllegalBlockSizeException, BadPaddingException {
		SelfTest.runSelfTest();
		return doFinal(input, inputOffset, inputLength);
	}

	protected int engineGetBlockSize() {
		SelfTest.runSelfTest();
		return getBlockSize();
	}

	protected byte[] engineGetIV() {
		SelfTest.runSelfTest();
		return getIV2();
	}

	protected int engineGetKeySize(Key key)
			 throws InvalidKeyException {
		SelfTest.runSelfTest();
		return getKeySize(key);
	}

	protected int engineGetOutputSize(int inputLength) {
		SelfTest.runSelfTest();
		return getOutputSize(inputLength);
	}

	protected AlgorithmParameters engineGetParameters() {
		SelfTest.runSelfTest();
		return getParameters();
	}

	protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom secureRandom)
			 throws InvalidKeyException, InvalidAlgorithmParameterException {
		SelfTest.runSelfTest();
		init(opmode, key, params, secureRandom);
	}

	protected void engineInit(int opmode, Key key, SecureRandom secureRandom) throws InvalidKeyException {
		SelfTest.runSelfTest();
		init(opmode, key, secureRandom);
	}

	/**
	 * Public, unlike the other engine methods, so it can be reached from outside the package and
	 * the subclass chain.
	 */
	public void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom secureRandom)
			 throws InvalidKeyException, InvalidAlgorithmParameterException {
		SelfTest.runSelfTest();
		init(opmode, key, params, secureRandom);
	}

	/**
	 * Cipher.createInstance calls this with the mode part of the transformation when the engine
	 * matched without it, for example the lookup of "AES//PKCS5Padding" or plain "AES".
	 */
	protected void engineSetMode(String mode)
			 throws NoSuchAlgorithmException {
		SelfTest.runSelfTest();
		setMode(mode);
	}

	/**
	 * Called the same way with the padding part; for "AES/CBC/PKCS5Padding" matched as "AES/CBC",
	 * this receives "PKCS5Padding".
	 */
	protected void engineSetPadding(String padding)
			 throws NoSuchPaddingException {
		SelfTest.runSelfTest();
		setPadding(padding);
	}

	protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType)
			 throws InvalidKeyException, NoSuchAlgorithmException {
		SelfTest.runSelfTest();
		return unwrap(wrappedKey, wrappedKeyAlgorithm, wrappedKeyType);
	}

	protected int engineUpdate(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset)
			 throws ShortBufferException {
		SelfTest.runSelfTest();
		return update(input,  inputOffset, inputLength, output, outputOffset);
	}

	protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLength) {
		SelfTest.runSelfTest();
		return update(input,  inputOffset, inputLength);
	}

	protected byte[] engineWrap(Key key)
			 throws IllegalBlockSizeException, InvalidKeyException {
		SelfTest.runSelfTest();
		return wrap(key);

	}

	protected abstract int doFinal(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset)
			 throws IllegalBlockSizeException, ShortBufferException, BadPaddingException;

	protected abstract byte[] doFinal(byte[] input, int inputOffset, int inputLength)
			 throws IllegalBlockSizeException, BadPaddingException;

	protected abstract int getBlockSize();

	/**
	 * Backs engineGetIV; Cipher.getIV returns its result unchanged.
	 */
	protected abstract byte[] getIV2();

	/**
	 * Bits come from the encoded key length, e.g. a 16-byte encoding gives 128; a null key throws
	 * UnsupportedOperationException rather than InvalidKeyException.
	 */
	protected int getKeySize(Key key)
			 throws InvalidKeyException {
	if(key == null)
		throw new UnsupportedOperationException();
	else
		return (key.getEncoded().length * 8);
	}

	/**
	 * CipherInputStream sizes its output buffer from this before each update and final call, so
	 * the value must cover the bytes produced for inputLength, or the call fails with
	 * ShortBufferException, which becomes an IOException.
	 */
	protected abstract int getOutputSize(int inputLength);

	protected abstract AlgorithmParameters getParameters();

	protected abstract void init(int opmode, Key key, AlgorithmParameters params, SecureRandom secureRandom)
			 throws InvalidKeyException, InvalidAlgorithmParameterException;

	protected abstract void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom secureRandom)
			 throws InvalidKeyException, InvalidAlgorithmParameterException;

	/**
	 * Declares no checked exception, although engineInit declares InvalidKeyException.
	 */
	protected abstract void init(int opmode, Key key, SecureRandom secureRandom);

	protected abstract void setMode(String mode)
			 throws NoSuchAlgorithmException;

	protected abstract void setPadding(String padding)
			 throws NoSuchPaddingException;

	/**
	 * Throws UnsupportedOperationException unless a subclass overrides it.
	 */
	protected Key unwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType)
			 throws InvalidKeyException, NoSuchAlgorithmException {
	throw new UnsupportedOperationException();
	}

	protected abstract int update(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset)
			 throws ShortBufferException;

	protected abstract byte[] update(byte[] input, int inputOffset, int inputLength);

	/**
	 * Same default as unwrap: throws UnsupportedOperationException until overridden.
	 */
	protected byte[] wrap(Key key)
			 throws IllegalBlockSizeException, InvalidKeyException {
		throw new UnsupportedOperationException();
	}
}
