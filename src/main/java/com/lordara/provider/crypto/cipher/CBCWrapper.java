/*
 * Adds CBC chaining around an inner cipher used one block at a time, with the cipher, iv,
 * blockSize and opmode it inherits. processBlock sends each block to encryptBlock or decryptBlock
 * by opmode; both then overwrite iv with that block's ciphertext, which becomes the chaining value
 * for the next block.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/**
 * CBC implements wrapper.
 */
public class CBCWrapper extends PaddableWrapper {

	protected byte[] xorBlock = null;
	protected byte[] cipherBlock = null;
	
	public CBCWrapper(Cipher orgCipher) {
		super(orgCipher);
	}

	@Override
	protected void engineInit2(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random) {
		super.engineInit2(mode, key, params, random);
		// The two scratch blocks are sized after the superclass initialization and reused for
		// every block.
		xorBlock = new byte[blockSize];
		cipherBlock = new byte[blockSize];
	}

	/**
	 * Only CBC mode is accepted.
	 * @param mode requested mode
	 */
	@Override
	protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
			
	    if(mode.equals("CBC") || mode.equals(""))
			return;
		throw new  NoSuchAlgorithmException("This is CBC mode. Cannot change to " + mode);	
	}

	@Override
	protected int processBlock(byte[] in, int inOffset, int inLength, byte[] out, int outOffset) {
		// Any opmode other than encrypt or decrypt processes nothing and returns 0.
		return (opmode==javax.crypto.Cipher.ENCRYPT_MODE)
				? encryptBlock(in, inOffset, inLength, out, outOffset)
				: ((opmode==javax.crypto.Cipher.DECRYPT_MODE)
					? decryptBlock(in, inOffset, inLength, out, outOffset)
					: 0
				  );
	}

	protected int encryptBlock(byte[] in, int inOffset, int inLength, byte[] out, int outOffset) {		
		// With blockSize 16, the first block is XORed with the initial IV and encrypted; its
		// ciphertext becomes iv, so block two is XORed with block one's ciphertext.
		for(int i=0; i<blockSize; i++)
			xorBlock[i] = (byte) (in[inOffset+i] ^ iv[i]);

		try {
			cipher.doFinal(xorBlock, 0, blockSize, cipherBlock, 0);
		} catch (IllegalBlockSizeException e) {
		} catch (BadPaddingException e) {
		} catch (ShortBufferException e) {
		}

		System.arraycopy(cipherBlock, 0, out, outOffset, blockSize);
		System.arraycopy(cipherBlock, 0, iv, 0, blockSize);
		return blockSize;
	}

	protected int decryptBlock(byte[] in, int inOffset, int inLength, byte[] out, int outOffset) {
		// Copying the ciphertext out first keeps it for the chaining update even if out overlaps
		// in.
		System.arraycopy(in, inOffset, cipherBlock, 0, blockSize);
		
		try {
			cipher.doFinal(cipherBlock, 0, blockSize, xorBlock, 0);
		} catch (IllegalBlockSizeException e) {
		} catch (BadPaddingException e) {
		} catch (ShortBufferException e) {
		}

		for(int i=0; i<blockSize; i++)
			out[outOffset+i] = (byte) (xorBlock[i] ^ iv[i]);
		System.arraycopy(cipherBlock, 0, iv, 0, blockSize);
		return blockSize;
	}
}
