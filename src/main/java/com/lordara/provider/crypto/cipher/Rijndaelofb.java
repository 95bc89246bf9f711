/*
 * Wraps the provider's unpadded ECB Rijndael cipher in OFBWrapper to run it in OFB mode.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

public class Rijndaelofb extends OFBWrapper {
	public Rijndaelofb() {
		super(Cipher.getInstance("Rijndael/ECB/NoPadding",
				LordaraProvider.providerName));
	}
}
