package com.lordara.provider.crypto.md;

/**
 * RIPEMD160 message digest.
 */
public class RIPEMD160 extends EngineDigest {
	public RIPEMD160() {
		super("RIPEMD160", new org.bouncycastle.crypto.digests.RIPEMD160Digest());
	}
}
