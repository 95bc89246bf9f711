package com.lordara.provider.crypto.cipher;

/**
 * ARIA (RFC 5794) on one block.
 */
public class Aria extends EngineBlockCipher {
	public Aria() {
		super(new org.bouncycastle.crypto.engines.ARIAEngine());
	}
}
