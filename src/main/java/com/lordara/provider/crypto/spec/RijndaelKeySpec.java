/*
 * Holds Rijndael key bytes; getKey returns the stored array without copying, and it starts as
 * null.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.cryptox.Zeroizable;

import java.security.spec.KeySpec;

public class RijndaelKeySpec implements Zeroizable, KeySpec {
	private byte[] key;

	/** empty constructor */
    public RijndaelKeySpec() {}

	public byte[] getKey() {
		return key;
	}
}
