package com.lordara.provider.crypto.rsa;

/**
 * RSA PKCS#1 v1.5 signature with SHA384.
 */
public class SHA384withRSA extends RSASignature {
	public SHA384withRSA() {
		super("SHA384", "2.16.840.1.101.3.4.2.2");
	}
}
