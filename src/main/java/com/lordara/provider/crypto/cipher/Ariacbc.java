package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.NoSuchPaddingException;

import java.security.NoSuchAlgorithmException;

/**
 * This is ARIA cbc mode implementname wrapper.
 * NoSuchPaddingException, NoSuchAlgorithmException
 */
public class Ariacbc extends CBCWrapper {
	/**
	 * Raw single-block ARIA with no mode or padding. The wrapper adds CBC chaining, and
	 * PKCS5Padding is set as the default.
	 */
	public Ariacbc() throws NoSuchPaddingException, NoSuchAlgorithmException {
		super(Cipher.getInstance("ARIA/ECB/NoPadding"));
		engineSetPadding("PKCS5Padding");
	}
}
