package com.lordara.provider.crypto.cipher;

/**
 * Rijndael with a 128-bit block, that is AES, on one block.
 */
public class Rijndael extends EngineBlockCipher {
	public Rijndael() {
		super(org.bouncycastle.crypto.engines.AESEngine.newInstance());
	}
}
