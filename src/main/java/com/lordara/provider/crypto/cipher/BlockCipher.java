/*
 * Implements a raw ECB, no-padding block engine whose block transform comes from subclasses
 * through encryptBlock, decryptBlock and initKey. init records the mode, passes the key to initKey
 * and allocates buffer, so it must come before update or doFinal. update processes each whole
 * block of buffered plus new bytes and keeps the remainder for the next call; doFinal completes
 * that pending block and requires the total to end on a block boundary. Key wrapping reuses
 * doFinal.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.CipherSpi;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.ShortBufferException;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public abstract class BlockCipher extends CipherSpi {
	/**
	 * Holds the input tail that did not fill a block; only the first bufferedLength bytes are
	 * meaningful.
	 */
	protected byte[] buffer; 
	protected int mode; 
	/**
	 * Set by subclasses through setBlockSize; it sizes buffer, the loops in update and doFinal,
	 * and the check in getKeySize.
	 */
	protected int blockSize; 
	protected int bufferedLength; 
	protected SecureRandom random = null;

	//implements com.lordara.cryptox.CipherSpi
	@Override
	protected int getBlockSize() {
		return blockSize;
	}

	@Override
	protected int getOutputSize(int inputLength) {
		// Returns inputLength only when it is a whole number of blocks, otherwise 0; with
		// blockSize 16, 32 gives 32 and 20 gives 0. Buffered bytes are not counted.
		int blockSize = getBlockSize();
		if(inputLength == 0){
			inputLength = 0;// no data read yet.
		}else if((inputLength % blockSize ) != 0){
			inputLength = 0;
		}
		return inputLength;
	}

	@Override
	protected int update(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException {
		int len = 0; // number of bytes of output generated
		int bufferedLength = getBufferedLength();
		// Joins pending bytes with new input: with blockSize 16, 5 buffered and inputLen 30,
		// combinedBuf is 35 bytes, remainLength 3 and lastIndexWriteable 32, so two blocks are
		// processed and the last 3 bytes go back into buffer.
		byte[] combinedBuf = new byte[inputLen+bufferedLength];
		// The field is read before it is cleared; the local bufferedLength keeps the old count as
		// the offset for the new input.
		System.arraycopy(buffer, 0, combinedBuf, 0, this.bufferedLength);
		this.bufferedLength = 0;
		System.arraycopy(input, inputOffset, combinedBuf, bufferedLength, inputLen);
		int blockSize = getBlockSize();
		int remainLength = combinedBuf.length % blockSize;
		int lastIndexWriteable = combinedBuf.length - remainLength; // the end of the writeable last block
		System.arraycopy(combinedBuf, lastIndexWriteable, buffer, 0, remainLength);
		this.bufferedLength = remainLength;
		if (this.mode == Cipher.ENCRYPT_MODE) {
			for (int i = 0; i < lastIndexWriteable; i += blockSize) {
				try{
					len += encryptBlock(combinedBuf, i, blockSize, output, outputOffset + len);
				} catch (IllegalBlockSizeException e) {
					// encryptBlock's IllegalBlockSizeException is reported as
					// ShortBufferException, the only checked exception this method declares.
					throw new ShortBufferException(e.toString());
				} 
			}
		} else if (this.mode == Cipher.DECRYPT_MODE) {
			for (int i = 0; i < lastIndexWriteable; i += blockSize) {
				len += decryptBlock(combinedBuf, i, blockSize, output, outputOffset + len);
			}
		}
		return len;
	}


	//구현시작.
	protected abstract int encryptBlock(byte[] in, int inOffset, int inLength, byte[] out, int outOffset) throws IllegalBlockSizeException;

	protected abstract int decryptBlock(byte[] in, int inOffset, int inLength, byte[] out, int outOffset);

	protected abstract void initKey(Key key);

	@Override
	protected AlgorithmParameters getParameters() {
		return null;
	}

	@Override
	protected void init(int opmode, Key key, AlgorithmParameters params, SecureRandom random) {
		// The AlgorithmParameters are dropped; this ECB engine takes no IV or other parameters.
		init(opmode, key, (AlgorithmParameterSpec)null, random);
	}

	@Override
	protected void init(int opmode, Key key, SecureRandom random) {
		init(opmode, key, (AlgorithmParameterSpec)null, random);
	}

	@Override
	protected void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) {
		this.mode = opmode; 
		if(this.mode != Cipher.DECRYPT_MODE && this.mode !=Cipher.ENCRYPT_MODE)
			throw new InvalidParameterException("Invalid operation mode"); 
		this.random = random; 
		initKey(key);
		resetBuffer();
	}

	protected void resetBuffer() {
		// A new buffer, with bufferedLength set to 0, is made only when none exists or the block
		// size changed.
		if(buffer == null || buffer.length != getBlockSize()) {
			this.buffer = new byte[getBlockSize()]; 
			this.bufferedLength = 0; 
		}
	}

	@Override
	protected void setMode(String mode) throws NoSuchAlgorithmException {
		
	    // Only "ECB" or an empty name is accepted; padding likewise can only stay NoPadding, with
	    // null counting as NoPadding.
	    if(mode.equals("ECB") || mode.equals(""))
	    	return;
		throw new  NoSuchAlgorithmException("This is ECB mode. Cannot change to " + mode);
	}

	@Override
	protected void setPadding(String padding) throws NoSuchPaddingException {
		if(padding == null || padding.equals("NoPadding"))
			return;
		throw new  NoSuchPaddingException("This is NoPadding mode. Cannot change to " + padding);
	}
	@Override
	protected byte[] getIV2() {
		return null;
	}

	@Override
	protected byte[] wrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
		byte[] retVal = null;
		try{
			byte[] encoded = key.getEncoded();
			if (encoded == null || encoded.length == 0)
				throw new InvalidKeyException("Cannot get an encoding of the key to be wrapped"); 
			// Without padding, the key encoding must be a whole number of blocks or doFinal throws
			// IllegalBlockSizeException.
			retVal = doFinal(encoded, 0, encoded.length);
		}catch(BadPaddingException ex){
		}
		return retVal;
	}

	@Override
	protected Key unwrap(byte[] wrapped_key, String wrapped_key_algorithm, int wrapped_key_type) throws InvalidKeyException, NoSuchAlgorithmException {
		byte[] decodedKey = null;
		try{
			decodedKey = doFinal(wrapped_key, 0, wrapped_key.length);
		}catch(BadPaddingException ex){
			throw new InvalidKeyException();
		}catch(IllegalBlockSizeException ex){
			throw new InvalidKeyException();
		}
		KeySpec keySpec;
		Key key;
		try{
			// The decrypted bytes are parsed by wrapped key type: X.509 for public, PKCS#8 for
			// private, raw bytes for secret keys, each through the Lordara provider's factory for
			// the named algorithm; any other type gives null.
			switch (wrapped_key_type) {
				case Cipher.PUBLIC_KEY:
					keySpec = new X509EncodedKeySpec(decodedKey);
					key = KeyFactory.getInstance(wrapped_key_algorithm, LordaraProvider.providerName).generatePublic(keySpec);
					break;
				case Cipher.PRIVATE_KEY:
					keySpec = new PKCS8EncodedKeySpec(decodedKey);
					key = KeyFactory.getInstance(wrapped_key_algorithm, LordaraProvider.providerName).generatePrivate(keySpec);
					break;
				case Cipher.SECRET_KEY:
					keySpec = new SecretKeySpec(decodedKey, wrapped_key_algorithm);
					key = SecretKeyFactory.getInstance(wrapped_key_algorithm, LordaraProvider.providerName).generateSecret(keySpec);
					break;
				default:
					key = null;
					break;
			}//. switch (wrapped_key_type)
		}catch(InvalidKeySpecException ike){
			throw new InvalidKeyException();
		}catch(NoSuchProviderException nspe){
			throw new InvalidKeyException();
		}//. catch 
		return key;
	}

	@Override
	protected int getKeySize(Key key) throws InvalidKeyException {
		// The key must be exactly one block long; with blockSize 16 a 16-byte key returns 128
		// bits.
		if(key.getEncoded().length != blockSize)
			throw new InvalidKeyException();
		return blockSize*8;
	}
	
	protected void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}
	

	@Override
	protected byte[] update(byte[] input, int inputOffset, int inputLen) {
		// The output is sized for buffered plus new bytes, then trimmed to the bytes actually written.
		byte[] output = new byte[getBufferedLength() + inputLen];
		int len = 0;
		try{
			// If ShortBufferException is thrown, its trace is printed and len stays 0, so an empty
			// array is returned.
			len = update(input, inputOffset, inputLen, output, 0);
		}catch(ShortBufferException ex){
			ex.printStackTrace();
		}
		if(len < output.length){
			byte[] out = new byte[len];
			System.arraycopy(output, 0, out, 0, len);
			output = out;
		}
		return output;
	}

	@Override
	protected int doFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws IllegalBlockSizeException { 
		int outputLen = 0;
		int remain = inputLen;
		int inIdx = inputOffset;
		int inend = inputOffset + inputLen;
		int outIdx = outputOffset;
		// A pending partial block is completed first: with blockSize 16 and 5 bytes buffered, j is
		// 11, so inputLen 27 fills and processes that block, then one more from the remaining 16;
		// inputLen 7 throws instead and discards the pending bytes.
		if(this.bufferedLength > 0) {
			int j = blockSize - this.bufferedLength; 
			// The input cannot complete the pending block, so the total is not whole blocks.
			if(j > remain) {
				this.bufferedLength = 0;
				throw new IllegalBlockSizeException("Input length not multiple of block size");
			} else { 
				System.arraycopy(input, inIdx, this.buffer, this.bufferedLength, j); 
				if(this.mode == Cipher.ENCRYPT_MODE) {
					outputLen += encryptBlock(this.buffer, 0, blockSize, output, outIdx); 
				}else if(this.mode == Cipher.DECRYPT_MODE) {
					outputLen += decryptBlock(this.buffer, 0, blockSize, output, outIdx); 
				} 
				this.bufferedLength = 0;
				inIdx += j; 
				outIdx += blockSize;
				remain -= j;
			}
		}
		// What is left of the input after the pending block must itself be whole blocks.
		if( remain != 0) {
			if((remain % blockSize) != 0)
				throw new IllegalBlockSizeException("Input length not multiple of block size");
			if(this.mode == Cipher.ENCRYPT_MODE) {
				while(inIdx < inend) {
					outputLen += encryptBlock(input, inIdx, blockSize, output, outIdx); 
					inIdx += blockSize;
					outIdx += blockSize;
				}
			}else if(this.mode == Cipher.DECRYPT_MODE) {
				while(inIdx < inend) {
					outputLen += decryptBlock(input, inIdx, blockSize, output, outIdx); 
					inIdx += blockSize;
					outIdx += blockSize;
				}
			} 
		}
		return outputLen;
	}

	@Override
	protected byte[] doFinal(byte[] input, int inputOffset, int inputLen) throws IllegalBlockSizeException, BadPaddingException {
		// When no exception is thrown, buffered bytes plus inputLen are whole blocks, so this
		// allocation matches the output exactly.
		byte[] output = new byte[getBufferedLength() + inputLen];
		int len = doFinal(input, inputOffset, inputLen, output, 0);
		if(len < output.length){
			byte[] out = new byte[len];
			System.arraycopy(output, 0, out, 0, len);
			output = out;
		}
		return output;
	}

	protected final int getBufferedLength() {
		return bufferedLength;
	}
}
