package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;

/**
 * Rijndael (AES) secret key: the raw key bytes.
 */
public class RijndaelKey implements SecretKey {
	private final byte[] key;

	public RijndaelKey(byte[] key) {
		this.key = key.clone();
	}

	public String getAlgorithm() {
		return "Rijndael";
	}

	public byte[] getEncoded() {
		return key.clone();
	}

	public String getFormat() {
		return "RAW";
	}
}
