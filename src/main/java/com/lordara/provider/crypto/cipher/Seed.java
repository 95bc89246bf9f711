package com.lordara.provider.crypto.cipher;

/**
 * SEED (KISA, RFC 4269) on one block.
 */
public class Seed extends EngineBlockCipher {
	public Seed() {
		super(new org.bouncycastle.crypto.engines.SEEDEngine());
	}
}
