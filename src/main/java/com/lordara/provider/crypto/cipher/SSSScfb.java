package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

/**
 * 암호분야 모드중  CFB 모드에 SSS 블록 암호를 구현한 클래스이다. 
 * 
 */
public class SSSScfb extends CFBWrapper {
	public SSSScfb() {
		// The raw ECB block cipher is wrapped; CFB feedback comes from the wrapper.
		super(Cipher.getInstance("SSSS/ECB/NoPadding",
				LordaraProvider.providerName));
	}
}
