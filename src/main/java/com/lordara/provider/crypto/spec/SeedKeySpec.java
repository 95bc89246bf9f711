/*
 * Key specification holding raw key bytes; getKey returns the stored array itself, not a copy.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.cryptox.Zeroizable;

import java.security.spec.KeySpec;

public class SeedKeySpec implements Zeroizable, KeySpec {
	private byte[] key;

	public byte[] getKey() {
		return key;
	}
}
