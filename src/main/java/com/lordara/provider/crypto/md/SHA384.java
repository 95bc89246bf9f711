package com.lordara.provider.crypto.md;

/**
 * SHA-384 message digest.
 */
public class SHA384 extends EngineDigest {
	public SHA384() {
		super("SHA-384", new org.bouncycastle.crypto.digests.SHA384Digest());
	}
}
