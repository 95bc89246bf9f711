package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.NoSuchPaddingException;

import java.security.NoSuchAlgorithmException;

/**
 * This is ARIA ecb mode implementname wrapper.
 * NoSuchPaddingException, NoSuchAlgorithmException
 */
public class Ariaecb extends ECBWrapper {
	/**
	 * Raw single-block ARIA with no padding. PKCS5Padding is then set as the wrapper's default.
	 */
	public Ariaecb() throws NoSuchPaddingException, NoSuchAlgorithmException {
		super(Cipher.getInstance("ARIA/ECB/NoPadding"));
		engineSetPadding("PKCS5Padding");
	}
}
