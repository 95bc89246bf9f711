package com.lordara.cryptox;

public class Cipherx
		extends javax.crypto.Cipher {

	/**
	 * Hands null engine, provider and transformation to javax.crypto.Cipher.
	 */
	protected Cipherx() {
		super(null, null, null);
	}
}
