/*
 * Keeps its own copy of the constructor's key bytes; getKey returns that copy itself.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.cryptox.Zeroizable;

import java.security.spec.KeySpec;

public class HMACKeySpec implements Zeroizable, KeySpec {
	public byte[] key;

	public HMACKeySpec(byte[] key) {
		this.key = key.clone();
	}

	public byte[] getKey() {
		return key;
	}
}
