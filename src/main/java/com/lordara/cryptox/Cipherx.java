package com.lordara.cryptox;

import java.security.Provider;

public class Cipherx
		extends javax.crypto.Cipher {

	/**
	 * Hands the subclass's engine, provider and transformation to javax.crypto.Cipher.
	 */
	protected Cipherx(CipherSpi cipherSpi, Provider provider, String transformation) {
		super(cipherSpi, provider, transformation);
	}
}
