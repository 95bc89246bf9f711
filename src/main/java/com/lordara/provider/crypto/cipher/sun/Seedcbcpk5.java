package com.lordara.provider.crypto.cipher.sun;

/**
 * SEED in CBC mode with PKCS#5 padding, the "SEED/CBC/PKCS5Padding" entry.
 */
public class Seedcbcpk5 extends com.lordara.provider.crypto.cipher.Seedcbc {
	public Seedcbcpk5() throws Exception {
		super();
	}
}
