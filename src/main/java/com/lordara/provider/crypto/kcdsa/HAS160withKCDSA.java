package com.lordara.provider.crypto.kcdsa;

/**
 * KCDSA signature with HAS160.
 */
public class HAS160withKCDSA extends KCDSA {
	public HAS160withKCDSA() {
		super("HAS160");
	}
}
