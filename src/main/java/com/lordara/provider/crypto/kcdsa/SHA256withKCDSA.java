package com.lordara.provider.crypto.kcdsa;

/**
 * KCDSA signature with SHA256.
 */
public class SHA256withKCDSA extends KCDSA {
	public SHA256withKCDSA() {
		super("SHA256");
	}
}
