/*
 * Supplies Triple DES in CFB mode over the provider's raw DESede/ECB/NoPadding cipher.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

public class DESedecfb extends CFBWrapper {
	public DESedecfb() {
		super(Cipher.getInstance("DESede/ECB/NoPadding",LordaraProvider.providerName));
	}
}
