package com.lordara.provider.crypto.mac;

/**
 * HMAC (RFC 2104) with SHA512.
 */
public class HMACwithSHA512 extends HMAC {
	public HMACwithSHA512() {
		super("SHA512");
	}
}
