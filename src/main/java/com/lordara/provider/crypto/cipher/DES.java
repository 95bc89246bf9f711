package com.lordara.provider.crypto.cipher;

/**
 * DES on one block; DESede sets mode on its three instances before initKey.
 */
public class DES extends EngineBlockCipher {
	public DES() {
		super(new org.bouncycastle.crypto.engines.DESEngine());
	}
}
