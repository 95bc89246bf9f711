package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

/**
 * 암호분야 모드중 CFB 모드에 Rijndael 블록 암호를 구현한 클래스이다. 
 * 
 */
public class Rijndaelcfb extends CFBWrapper {
	public Rijndaelcfb() {
		// The raw ECB block cipher is wrapped; CFB feedback comes from the wrapper.
		super(Cipher.getInstance("Rijndael/ECB/NoPadding",
				LordaraProvider.providerName));
	}
}
