package com.lordara.provider.crypto.kcdsa;

/**
 * KCDSA signature with MD5.
 */
public class MD5withKCDSA extends KCDSA {
	public MD5withKCDSA() {
		super("MD5");
	}
}
