package com.lordara.provider.crypto.md;

/**
 * SHA-512 message digest.
 */
public class SHA512 extends EngineDigest {
	public SHA512() {
		super("SHA-512", new org.bouncycastle.crypto.digests.SHA512Digest());
	}
}
