/*
 * Supplies RC2 in CBC mode by wrapping the provider's RC2/ECB/NoPadding cipher and setting
 * PKCS5Padding at construction.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.provider.crypto.LordaraProvider;

public class RC2cbc extends CBCWrapper {
	
	public RC2cbc() throws NoSuchPaddingException { 
		super( Cipher.getInstance("RC2/ECB/NoPadding",LordaraProvider.providerName));
		this.engineSetPadding("PKCS5Padding");
	}
	
}
