/*
 * Carries a key size set once in the constructor; no getter exposes it.
 */
package com.lordara.provider.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

public class KeySizeSpec implements AlgorithmParameterSpec {
	private int keySize;

	public KeySizeSpec(int keySize) {
		this.keySize = keySize;
	}
}
