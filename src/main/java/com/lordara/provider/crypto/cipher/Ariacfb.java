package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;

import java.security.NoSuchAlgorithmException;

/**
 * This is ARIA cfb mode implementname wrapper.
 */
public class Ariacfb extends CFBWrapper {
	/**
	 * Raw single-block ARIA. The wrapper builds CFB on top of it.
	 */
	public Ariacfb() throws NoSuchAlgorithmException {
		super(Cipher.getInstance("ARIA/ECB/NoPadding"));
	}
}
