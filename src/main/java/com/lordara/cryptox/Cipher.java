package com.lordara.cryptox;

import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.cipher.StreamWrapper;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Wraps a CipherSpi found through the installed providers. It does not extend javax.crypto.Cipher.
 * Every init variant sets initialized, and doFinal and update refuse to run until it is set.
 */
public class Cipher {

	public boolean initialized;
	public int opmode;
	public String transformation;
	/**
	 * Static, so every createInstance overwrites it. It holds the mode part of the most recently
	 * created transformation, shared by all instances.
	 */
	public static String mode;
	public Provider provider;
	public CipherSpi spi;

	/**
	 * Creates a Cipher object.
	 *
	 *@param cipherSpi    the delegate
	 *@param provider     the provider
	 *@param transformation    the transformation
	 */
	protected Cipher(CipherSpi cipherSpi, Provider provider, String transformation) {
		spi = cipherSpi;
		this.provider = provider;
		this.transformation = transformation;
		initialized = false;
	}

	/**
	 * Gets an instance of the named cipher transformation.
	 *
	 *@param transformation    the requested transformation
	 *@exception  NoSuchAlgorithmException    the requested algorithm is not known
	 */
	public static final Cipher getInstance(String transformation)
			 throws NoSuchAlgorithmException {
		// Providers are tried in preference order and the first one that succeeds wins. Any
		// exception from a provider is swallowed and the next is tried. NoSuchAlgorithmException
		// is thrown only when none succeeds.
		final Provider[] array = Security.getProviders();
		for (int i = 0; i < array.length; i++) {
			try {
				return createInstance(transformation, array[i]);
			} catch (Exception err) {
			}
		}
		throw new NoSuchAlgorithmException(transformation);
	}

	/**
	 * Gets an instance of the named cipher transformation and provider.
	 *
	 *@param transformation    the requested transformation
	 *@param provider          the requested provider
	 *@exception  NoSuchAlgorithmException    the requested algorithm is not known
	 */
	public static final Cipher getInstance(String transformation, String provider) {
		// Declares no checked exceptions, yet NoSuchProviderException and createInstance failures
		// are rethrown unchanged through sneakyThrow.
		try {
			final Provider providero = Security.getProvider(provider);
			if (providero != null) {
				return createInstance(transformation, providero);
			} else {
				throw new NoSuchProviderException(transformation + " for " + provider);
			}
		} catch (Throwable err) {
			throw sneakyThrow(err);
		}
	}

	/**
	 * Lookup order for "AES/CBC/PKCS5Padding": the full string, then "AES/CBC" with the padding
	 * set afterwards, then "AES//PKCS5Padding" with the mode set afterwards, then "AES" with both
	 * set. A transformation without a slash is looked up as it is.
	 */
	private static final Cipher createInstance(String transformation, Provider provider)
			 throws NoSuchPaddingException, NoSuchAlgorithmException {
		CipherSpi cipherSpi;
		boolean signal1 = false;
		boolean signal2 = false;
		if (transformation == null) {
			throw new NoSuchPaddingException("No transform given");
		}
		final String[] array = new String[3];
		final int index0 = transformation.indexOf('/');
		final int index1 = transformation.lastIndexOf('/');
		if (index0 == -1) {
			cipherSpi = (CipherSpi) LordaraProvider.createEngine(transformation, "Cipher", provider);
		} else {
			if(index1 == -1){
				throw new NoSuchAlgorithmException("Wrong transformation format");
			}
			array[0] = transformation.substring(0, index0);
			// With a single slash the two indexes are equal. "DES/ECB" therefore gives the mode ""
			// and the padding "ECB".
			if(index0+1 <= index1){
				array[1] = transformation.substring(index0+1, index1);
			}else{
				array[1] = "";
			}
			if(index1+1 <= transformation.length()){
				array[2] = transformation.substring(index1+1, transformation.length());
			}else{
				array[2] = "";
			}
			try {
				cipherSpi = (CipherSpi) LordaraProvider.createEngine(transformation, "Cipher", provider);
			} catch (NoSuchAlgorithmException err) {
				try {
					cipherSpi = (CipherSpi) LordaraProvider.createEngine(array[0] + "/" + array[1], "Cipher", provider);
					signal2 = true;
				} catch (NoSuchAlgorithmException err2) {
					try {
						cipherSpi = (CipherSpi) LordaraProvider.createEngine(array[0] + "//" + array[2], "Cipher", provider);
						signal1 = true;
					} catch (NoSuchAlgorithmException err3) {
						// If this last lookup fails, its NoSuchAlgorithmException propagates to
						// the caller.
						cipherSpi = (CipherSpi) LordaraProvider.createEngine(array[0], "Cipher", provider);
						signal1 = true;
						signal2 = true;
					}
				}
			}
			// A stream mode keeps the mode part, e.g. "CFB8", as its own.
			if (cipherSpi instanceof StreamWrapper) {
				((StreamWrapper) cipherSpi).modeName = array[1];
			}
		}
		final Cipher cipher = new Cipher(cipherSpi, provider, transformation);
		// signal1 means the engine found lacks the mode, and signal2 means it lacks the padding.
		// Exceptions from the setters propagate.
		if (signal1) {
			cipher.spi.engineSetMode(array[1]);
		}
		if (signal2) {
			cipher.spi.engineSetPadding(array[2]);
		}
		// Stays null when the transformation has no slash.
		mode = array[1];
		return cipher;
	}

	/**
	 * Gets the block size of this cipher.
	 *
	 *@return    the block size of this cipher
	 */
	public final int getBlockSize() {
		// Only getBlockSize checks initialization here. getOutputSize, getIV and getParameters go
		// straight to the SPI.
		if (!initialized) {
			throw new IllegalStateException();
		}
		return spi.engineGetBlockSize();
	}

	/**
	 * Gets the output size of this cipher.
	 *
	 *@param inputLength   the length of an input buffer, in bytes
	 *@return              the output size in bytes
	 */
	public final int getOutputSize(int inputLength) {
		return spi.engineGetOutputSize(inputLength);
	}

	/**
	 * Completes the current encryption or decryption operation.
	 *
	 * @param  output                             buffer where the output will be stored
	 * @param  outputOffset                       offset into <code>output</code> where
	 *      the result should be stored
	 * @return                                    the number of bytes written to
	 *      <code>output</code>
	 * @exception  IllegalBlockSizeException      the total data size is incorrect for
	 *      block ciphers
	 *@exception  ShortBufferException           the output buffer is too short
	 */
	public final int doFinal(byte[] output, int outputOffset)
			 throws IllegalBlockSizeException, ShortBufferException, BadPaddingException {
		if (!initialized) {
			throw new IllegalStateException("Cipher is not initialized");
		}
		if (outputOffset < 0) {
			throw new IllegalArgumentException("output offset is negative");
		}
		// A null input of length 0 flushes the remaining buffered data, so the SPI must accept
		// null input here.
		return spi.engineDoFinal(null, 0, 0, output, outputOffset);
	}

	/**
	 * Completes the current encryption or decryption operation.
	 *
	 *@param input                              the input buffer
	 *@param inputOffset                        offset into the input buffer where
	 *      encryption or decryption starts
	 *@param inputLength                        number of input bytes to process from
	 *      the input buffer
	 *@param output                             buffer where the output will be stored
	 *@return                                   number of bytes written to
	 *      <code>output</code>
	 *@exception  IllegalBlockSizeException     the total data size is incorrect for
	 *      block ciphers
	 *@exception  ShortBufferException          the output buffer is too short
	 */
	public final int doFinal(byte[] input, int inputOffset, int inputLength, byte[] output)
			 throws IllegalBlockSizeException, ShortBufferException, BadPaddingException {
		if (!initialized) {
			throw new IllegalStateException("Cipher is not initialized");
		}
		if (input == null) {
			throw new IllegalArgumentException("input is null");
		}
		if (inputOffset < 0) {
			throw new IllegalArgumentException("input offset is negative");
		}
		// The offset plus the length must fit in input. For example, offset 10 with length 8 on a
		// 16-byte array is rejected.
		if (inputOffset + inputLength > input.length) {
			throw new IllegalArgumentException("inputLength is too big");
		}

		// The output is always written starting at index 0.
		return spi.engineDoFinal(input, inputOffset, inputLength, output, 0);
	}

	/**
	 * Continues a multiple-part encryption or decryption operation.
	 *
	 *@param input                              the input buffer
	 *@param inputOffset                        the offset in <code>input</code> where
	 *      the input starts
	 *@param inputLength                       the input length
	 *@param output                             the buffer for the result
	 *@param outputOffset                       the offset in <code>output</code> where
	 *      the result is stored
	 *@return                                   the number of bytes stored in
	 *      <code>output</code>
	 *@exception  ShortBufferException          if the given output buffer is too small
	 *      to hold the result
	 */
	public final int update(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset)
			 throws ShortBufferException {
		if (!initialized) {
			throw new IllegalStateException("Cipher is not initialized");
		}
		if (input == null) {
			throw new IllegalArgumentException("input is null");
		}
		if (inputOffset < 0) {
			throw new IllegalArgumentException("input offset is negative");
		}
		if (inputOffset + inputLength > input.length) {
			throw new IllegalArgumentException("inputLength is too big");
		}
		if (outputOffset < 0) {
			throw new IllegalArgumentException("update2:output offset is negative");
		}
		getOutputSize(inputLength);
		return spi.engineUpdate(input, inputOffset, inputLength, output, outputOffset);
	}

	/**
	 * Initializes a cipher with the given mode and key.
	 *
	 *@param opmode                             the cipher mode
	 *@param key                                the encryption key
	 */
	public final void init(int opmode, Key key) throws InvalidKeyException {
		// opmode and initialized change only after engineInit returns, so an init that throws
		// leaves the previous state unchanged.
		spi.engineInit(opmode, key, new SecureRandom());
		this.opmode = opmode;
		initialized = true;
	}

	/**
	 * Initializes a cipher with the given mode, key, set of algorithm parameters, and
	 * source of randomness.
	 *
	 *@param opmode                             the cipher mode
	 *@param key                                the encryption key
	 *@param params                             the algorithm parameters
	 *@param secureRandom                       the source of randomness
	 *@exception  InvalidAlgorithmParameterException  the algorithm parameters are
	 *      inappropriate for this cipher
	 */
	public final void init(int opmode, Key key, AlgorithmParameters params, SecureRandom secureRandom)
			 throws InvalidKeyException, InvalidAlgorithmParameterException {
		spi.engineInit(opmode, key, params, secureRandom);
		this.opmode = opmode;
		initialized = true;
	}

	/**
	 * Initializes a cipher with the given mode, key, and source of randomness.
	 *
	 *@param opmode                             the cipher mode
	 *@param key                                the encryption key
	 *@param secureRandom                       the source of randomness
	 */
	public final void init(int opmode, Key key, SecureRandom secureRandom) throws InvalidKeyException {
		spi.engineInit(opmode, key, secureRandom);
		this.opmode = opmode;
		initialized = true;
	}

	/**
	 * Initializes a cipher with the given mode, key, and set of algorithm parameters.
	 *
	 *@param opmode                             the cipher mode
	 *@param key                                the encryption key
	 *@param params                             the parameters
	 */
	public final void init(int opmode, Key key, AlgorithmParameterSpec params)
			 throws InvalidKeyException, InvalidAlgorithmParameterException {
		spi.engineInit(opmode, key, params, new SecureRandom());
		this.opmode = opmode;
		initialized = true;
	}

	/**
	 * Initializes a cipher with the given mode, key, set of algorithm parameters, and
	 * source of randomness.
	 *
	 *@param opmode                             the cipher mode
	 *@param key                                the encryption key
	 *@param params                             the parameters
	 *@param secureRandom                       the source of randomness
	 */
	public final void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom secureRandom)
			 throws InvalidKeyException, InvalidAlgorithmParameterException {
		spi.engineInit(opmode, key, params, secureRandom);
		this.opmode = opmode;
		initialized = true;
	}

	/**
	 * Encrypts or decrypts data in a single-part operation, or finishes a multiple-part
	 * operation.
	 *
	 *@param input                              the input buffer
	 *@return                                   a new buffer containing the result
	 */
	public final byte[] doFinal(byte[] input) throws IllegalBlockSizeException, BadPaddingException {
		if (!initialized) {
			throw new IllegalStateException("Cipher is not initialized");
		}
		if (input == null) {
			throw new IllegalArgumentException("input is null");
		}
		return spi.engineDoFinal(input, 0, input.length);
	}

	/**
	 * Continues a multiple-part encryption or decryption operation.
	 *
	 *@param input                              the input buffer
	 *@param inputOffset                        the offset in <code>input</code> where
	 *      the input starts
	 *@param inputLength                        the input length
	 *@return                                   a new buffer containing the result
	 */
	public final byte[] update(byte[] input, int inputOffset, int inputLength) {
		if (!initialized) {
			throw new IllegalStateException("Cipher is not initialized");
		}
		if (input == null) {
			throw new IllegalArgumentException("input is null");
		}
		if (inputOffset < 0) {
			throw new IllegalArgumentException("input offset is negative");
		}
		if (inputOffset + inputLength > input.length) {
			throw new IllegalArgumentException("inputLength is too big");
		}

		return spi.engineUpdate(input, inputOffset, inputLength);
	}

	/**
	 * Encrypts or decrypts data in a single-part operation, or finishes a multiple-part
	 * operation.
	 *
	 *@param input                              the input buffer
	 *@param inputOffset                        offset into the input buffer where
	 *      encryption or decryption starts
	 *@param inputLength                        number of input bytes to process from
	 *      the input buffer
	 *@param output                             buffer where the output will be stored
	 *@param outputOffset                       offset into <code>output</code> where
	 *      the result should be stored
	 *@return                                   number of bytes written to
	 *      <code>output</code>
	 *@exception  ShortBufferException          the output buffer is too short
	 *@exception  IllegalBlockSizeException     the total data size is incorrect for
	 *      block ciphers
	 */
	public final int doFinal(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset)
			 throws IllegalBlockSizeException, ShortBufferException, BadPaddingException {
		if (!initialized) {
			throw new IllegalStateException("Cipher is not initialized");
		}
		if (input == null) {
			throw new IllegalArgumentException("input is null");
		}
		if (inputOffset < 0) {
			throw new IllegalArgumentException("input offset is negative");
		}
		if (inputOffset + inputLength > input.length) {
			throw new IllegalArgumentException("inputLength is too big");
		}
		if (outputOffset < 0) {
			throw new IllegalArgumentException("output offset is negative");
		}
		return spi.engineDoFinal(input, inputOffset, inputLength, output, outputOffset);
	}

	/**
	 * Gets the initialization vector for this cipher, or null if this cipher does not use
	 * one.
	 *
	 *@return    the initialization vector
	 */
	public final byte[] getIV() {
		return spi.engineGetIV();
	}

	/**
	 * Encrypts or decrypts data in a single-part operation, or finishes a multiple-part
	 * operation.
	 *
	 *@param input                              the input buffer
	 *@param inputOffset                        the offset in <code>input</code>
	 *      where the input starts
	 *@param inputLength                        the input length
	 *@return                                   a new buffer containing the result
	 */
	public final byte[] doFinal(byte[] input, int inputOffset, int inputLength)
			 throws IllegalBlockSizeException, BadPaddingException {
		if (!initialized) {
			throw new IllegalStateException("Cipher is not initialized");
		}
		if (input == null) {
			throw new IllegalArgumentException("input is null");
		}
		if (inputOffset < 0) {
			throw new IllegalArgumentException("input offset is negative");
		}
		if (inputOffset + inputLength > input.length) {
			throw new IllegalArgumentException("inputLength is too big");
		}
		return spi.engineDoFinal(input, inputOffset, inputLength);
	}

	/**
	 * Returns the parameters used with this cipher.
	 *
	 *@return    the parameters used with this cipher, or null if this cipher does not
	 *      use any parameters.
	 */
	public final AlgorithmParameters getParameters() {
		return spi.engineGetParameters();
	}

	/**
	 * Finishes a multiple-part encryption or decryption operation.
	 *
	 *@return                        a new buffer containing the result
	 */
	public final byte[] doFinal() throws IllegalBlockSizeException, BadPaddingException {
		if (!initialized) {
			throw new IllegalStateException("Cipher is not initialized");
		}
		// A null input of length 0 flushes whatever the SPI still buffers.
		return spi.engineDoFinal(null, 0, 0);
	}

	// rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
