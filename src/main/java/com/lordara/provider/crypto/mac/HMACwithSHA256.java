package com.lordara.provider.crypto.mac;

/**
 * HMAC (RFC 2104) with SHA256.
 */
public class HMACwithSHA256 extends HMAC {
	public HMACwithSHA256() {
		super("SHA256");
	}
}
