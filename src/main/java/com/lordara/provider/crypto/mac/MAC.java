/*
 * Computes a CBC-style block-cipher MAC. Each full block is XORed with the previous cipher output
 * and encrypted by the provider's cipher in encrypt mode, and partial input is buffered until a
 * block fills. doFinal zero-pads the last block and returns the leading macLength bytes of the
 * final chain value.
 */
package com.lordara.provider.crypto.mac;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.MacSpi;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.MacParameterSpec;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

/**
 * <p>
 * Implementation Class for MAC operation. 
 * </p>
 */
public class MAC extends MacSpi {
	private int macLength;
	private int blockSize;
	
	private Cipher cipher;
	
	/**
	 * Holds the previous cipher output, all zeros at the start, so the first block is encrypted
	 * unmasked.
	 */
	private byte[] chainBlock;
	private byte[] inputBlock;
	private int bufferedCount;
	
	private Key key;
	
	private String algorithmName = "DES";
	private byte[] singleByte = new byte[1];
	
	public MAC(String algName, int blockSize, int macLength) {
		try {
			algorithmName = algName;
			
			cipher = Cipher.getInstance(algorithmName, LordaraProvider.providerName) ;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		// macLength is capped at blockSize.
		this.blockSize = blockSize;
		// For example, blockSize 8 with macLength 10 gives 8.
		this.macLength = macLength <= blockSize ? macLength : blockSize;
	}
	
	private void initCipher(Key key) {
		try {
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key) ;
		} catch(Exception ex) {
			throw new IllegalArgumentException(ex);
		}
	}
	
	private byte[] xorWithChain(byte[] data) {
		byte[] ret = new byte[blockSize];
		
		for(int i = 0 ; i < blockSize ; i++) {
			ret[i] = (byte) (data[i] ^ chainBlock[i]);
		}
		
		return ret;
	}

	/** @see com.lordara.cryptox.MacSpi#getMacLength() */
	@Override
	protected int getMacLength() {return macLength;}

	/** @see com.lordara.cryptox.MacSpi#updateByte(byte) */
	@Override
	protected void updateByte(byte b) {
		singleByte[0] = b;
		this.engineUpdate(singleByte, 0, 1);
	}

	/** @see com.lordara.cryptox.MacSpi#init(java.security.Key,
	 * java.security.spec.AlgorithmParameterSpec) */
	@Override
	protected void init(Key key, AlgorithmParameterSpec params) {
		if(MacParameterSpec.class.isInstance(params)) {
			int len =((MacParameterSpec) params).getMacLength();
			// A length outside 1..blockSize is ignored and the previous macLength is kept.
			if(len > 0 && len <= blockSize) {
				this.macLength = len;
			}
		}
		
		this.key = key;
		initCipher(key);
		
		this.inputBlock = new byte[blockSize];
		this.chainBlock = new byte[blockSize];
	}

	/** @see com.lordara.cryptox.MacSpi#update(byte[], int, int) */
	@Override
	protected void update(byte[] bytes, int offset, int len) {
		// With blockSize 8, bufferedCount 3 and len 10 fill the block with 5 bytes, encrypt it,
		// then leave 5 bytes buffered; a total of exactly 8 is encrypted at once.
		while(bufferedCount + len >= blockSize) {
			System.arraycopy(bytes, offset, inputBlock, bufferedCount, blockSize - bufferedCount);
			byte[] masked = xorWithChain(inputBlock);
			
			// The chain value becomes whatever cipher.update returns for this block.
			this.chainBlock = cipher.update(masked, 0, blockSize);
			
			int remained = len - (blockSize - bufferedCount);
			int nextOffset = offset + blockSize - bufferedCount;
			bufferedCount = 0;
			len = remained;
			offset = nextOffset;
		}
		System.arraycopy(bytes, offset, inputBlock, bufferedCount, len);
		bufferedCount+=len;
	}

	/** @see com.lordara.cryptox.MacSpi#doFinal() */
	@Override
	protected byte[] doFinal() {
		// pad
		byte[] padding = new byte[blockSize - bufferedCount];
		// If nothing is buffered the padding is a whole block of zeros, so one extra block is
		// encrypted; either way bufferedCount ends at 0.
		this.engineUpdate(padding, 0, padding.length);
		
		// truncate
		byte[] ret = new byte[macLength];
		System.arraycopy(chainBlock, 0, ret, 0, macLength);
		// Zeroing the chain lets the next message start fresh with the same cipher.
		this.chainBlock = new byte[blockSize];
		
		return ret;
	}

	/** @see com.lordara.cryptox.MacSpi#reset() */
	@Override
	protected void reset() {
		try {
			// On failure the previous cipher is kept; with a stored key it is initialized again
			// either way.
			cipher = Cipher.getInstance(algorithmName, LordaraProvider.providerName);
		} catch(Exception ex) {}
		if(key != null) {
			initCipher(key);
		}
		this.chainBlock = new byte[blockSize];
		this.inputBlock = new byte[blockSize];
		this.bufferedCount = 0;
	} 

}
