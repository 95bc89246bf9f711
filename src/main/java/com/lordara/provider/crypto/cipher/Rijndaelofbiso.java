/*
 * Wraps the provider's unpadded ECB Rijndael cipher in OFBISOWrapper to give that wrapper's
 * feedback mode.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

public class Rijndaelofbiso extends OFBISOWrapper {
	public Rijndaelofbiso() {
		super(Cipher.getInstance("Rijndael/ECB/NoPadding",
				LordaraProvider.providerName));
	}
}
