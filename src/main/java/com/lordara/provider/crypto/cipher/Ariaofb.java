package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;

import java.security.NoSuchAlgorithmException;

/**
 * This is ARIA ofb mode implementname wrapper.
 */
public class Ariaofb extends OFBWrapper {
	/**
	 * Raw single-block ARIA. The wrapper builds OFB on top of it.
	 */
	public Ariaofb() throws NoSuchAlgorithmException {
		super(Cipher.getInstance("ARIA/ECB/NoPadding"));
	}
}
