package com.lordara.provider.crypto.md;

/**
 * MD5 message digest.
 */
public class MD5 extends EngineDigest {
	public MD5() {
		super("MD5", new org.bouncycastle.crypto.digests.MD5Digest());
	}
}
