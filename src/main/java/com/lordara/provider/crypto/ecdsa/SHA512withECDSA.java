package com.lordara.provider.crypto.ecdsa;

/**
 * ECDSA signature with SHA512.
 */
public class SHA512withECDSA extends ECDSA {
	public SHA512withECDSA() {
		super("SHA512");
	}
}
