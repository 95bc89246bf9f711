package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.provider.crypto.LordaraProvider;

/**
 * 암호분야 모드중  CBC 모드에 SSS 블록 암호를 구현한 클래스이다. 
 * 
 */
public class SSSScbc extends CBCWrapper {
	public SSSScbc() throws NoSuchPaddingException {
		// The raw ECB block cipher is wrapped; CBC chaining and PKCS5 padding come from the
		// wrapper.
		super(Cipher.getInstance("SSSS/ECB/NoPadding",
				LordaraProvider.providerName));
	
		engineSetPadding("PKCS5Padding");
	}
}
