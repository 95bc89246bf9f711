/*
 * Supplies DES in ECB mode over the provider's raw DES/ECB/NoPadding cipher, switching padding to
 * PKCS5 by default.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.provider.crypto.LordaraProvider;

public class DESecb extends ECBWrapper {
	public DESecb() throws NoSuchPaddingException {
		super(Cipher.getInstance("DES/ECB/NoPadding", LordaraProvider.providerName));
		engineSetPadding("PKCS5Padding");
	}	
}
