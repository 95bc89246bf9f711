/*
 * Supplies RC2 in OFB mode by wrapping the provider's RC2/ECB/NoPadding cipher.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

public class RC2ofb extends OFBWrapper {
	
	public RC2ofb() { 
		super( Cipher.getInstance("RC2/ECB/NoPadding",LordaraProvider.providerName));
	}
	
}
