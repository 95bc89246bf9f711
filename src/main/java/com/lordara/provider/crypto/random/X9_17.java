/*
 * Generates random bytes eight at a time with triple DES in ECB mode. Each block encrypts the
 * clock, XORs it with the feedback block and encrypts that to give output. The output XORed with
 * the encrypted clock is then encrypted to become the next feedback. The key is drawn once from
 * SecureRandom in the constructor, and engineSetSeed replaces only the feedback.
 */
package com.lordara.provider.crypto.random;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.DESedeKeySpec;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

public class X9_17 extends SecureRandomSpi {
	
	protected byte[] key = null;

	protected final int blockSize = 8;
	
	protected byte[] feedback = new byte[8];
	protected byte[] counterBlock = new byte[8];
	protected byte[] outputBlock = new byte[8];

	protected Cipher cipher;
	
	public X9_17() {

		/** 3T-DES Key */
		key = new byte[24];
		
		SecureRandom random = new SecureRandom();
		random.nextBytes(key);
		// Copying the first eight key bytes over the last eight makes the third DES key equal the
		// first.
		System.arraycopy(key, 0, key, 16, 8);

		try {
			cipher = Cipher.getInstance("DESede/ECB/NoPadding", LordaraProvider.providerName);
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede", LordaraProvider.providerName);
			SecretKey secretKey = factory.generateSecret(new DESedeKeySpec(key));
			// Any setup failure, checked or unchecked, is wrapped in IllegalStateException, so
			// construction either leaves a ready cipher or throws.
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, secretKey, (SecureRandom)null);

		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("DESede cipher setup failed", e);
		} catch (Exception e) {
			throw new IllegalStateException("DESede cipher setup failed", e);
		}
	}
	
	protected void fillBlock(byte[] data, int offset) {
		
		// Current time in milliseconds, stored least significant byte first; two blocks made in
		// the same millisecond differ only through the feedback.
		long mesg = System.currentTimeMillis();

		counterBlock[0] = (byte) (mesg & 0xFFL);
		counterBlock[1] = (byte) ((mesg & 0xFF00L) >>> 8);
		counterBlock[2] = (byte) ((mesg & 0xFF0000L) >>> 16);
		counterBlock[3] = (byte) ((mesg & 0xFF000000L) >>> 24);
		counterBlock[4] = (byte) ((mesg & 0xFF00000000L) >>> 32);
		counterBlock[5] = (byte) ((mesg & 0xFF0000000000L) >>> 40);
		counterBlock[6] = (byte) ((mesg & 0xFF000000000000L) >>> 48);
		counterBlock[7] = (byte) ((mesg & 0xFF00000000000000L) >>> 56);

		try {
			if (cipher == null)
				throw new NullPointerException("cipher is null");
			// The clock block is encrypted in place and reused by both XOR steps below.
			cipher.doFinal(counterBlock, 0, blockSize, counterBlock, 0);

			/* Xi+1 = E(Vi + Xi) */
			for (int i = 0; i < blockSize; i++)
				outputBlock[i] = (byte) (counterBlock[i] ^ feedback[i]);
			cipher.doFinal(outputBlock, 0, blockSize, data, offset);

			/* Vi + 1 = E(DateTime + Xi + 1) */
			for (int i = 0; i < blockSize; i++)
				outputBlock[i] = (byte) (counterBlock[i] ^ data[i + offset]);
			// The eight output bytes just written at offset are read back here, so data must hold
			// them from offset onward.
			cipher.doFinal(outputBlock, 0, blockSize, feedback);
		} catch (BadPaddingException e) {
			throw new IllegalStateException("block generation failed", e);
		} catch (IllegalBlockSizeException e) {
			throw new IllegalStateException("block generation failed", e);
		} catch (ShortBufferException e) {
			throw new IllegalStateException("block generation failed", e);
		} catch (Exception e) {
			throw new IllegalStateException("block generation failed", e);
		}
	}

	@Override
	protected byte[] engineGenerateSeed(int numBytes) {

		byte[] seed = new byte[numBytes];
		engineNextBytes(seed);
		for (int i = 0; i < seed.length; i++)
			seed[i] ^= feedback[i % blockSize];
		return seed;
	}
	
	
	@Override
	protected void engineNextBytes(byte[] bytes) {
		
		// Whole blocks are written straight into bytes. For 13 bytes, 8 are written directly and 5
		// are copied from a separate tail block after a second fillBlock.
		int n = bytes.length;
		while (n > 0) {
			if (n >= blockSize) {
				fillBlock(bytes, bytes.length - n);
				n -= blockSize;
			} else {
				byte[] tail = new byte[blockSize];
				fillBlock(tail, 0);
				System.arraycopy(tail, 0, bytes, bytes.length - n, n);
				n = 0;
			}
		}
	}
	
	
	@Override
	protected void engineSetSeed(byte[] seed) {

		// Feedback is cleared, then seed bytes are folded in by XOR modulo 8; for example, a
		// 10-byte seed puts its bytes 8 and 9 into positions 0 and 1.
		for (int i = 0; i < feedback.length; i++)
			feedback[i] = 0;
		for (int i = 0; i < seed.length; i++)
			feedback[i % blockSize] ^= seed[i];
	}
}
