package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;

/**
 * RC2 secret key: the raw key bytes.
 */
public class RC2Key implements SecretKey {
	private final byte[] key;

	public RC2Key(byte[] key) {
		this.key = key.clone();
	}

	public String getAlgorithm() {
		return "RC2";
	}

	public byte[] getEncoded() {
		return key.clone();
	}

	public String getFormat() {
		return "RAW";
	}
}
