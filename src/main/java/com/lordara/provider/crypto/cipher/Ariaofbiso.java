package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;

import java.security.NoSuchAlgorithmException;

/**
 * This is ARIA ofbiso mode implementname wrapper.
 */
public class Ariaofbiso extends OFBISOWrapper {
	/**
	 * Raw single-block ARIA. The wrapper builds the ISO OFB variant on top of it.
	 */
	public Ariaofbiso() throws NoSuchAlgorithmException {
		super(Cipher.getInstance("ARIA/ECB/NoPadding"));
	}
}
