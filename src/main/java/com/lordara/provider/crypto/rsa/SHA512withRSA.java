package com.lordara.provider.crypto.rsa;

/**
 * RSA PKCS#1 v1.5 signature with SHA512.
 */
public class SHA512withRSA extends RSASignature {
	public SHA512withRSA() {
		super("SHA512", "2.16.840.1.101.3.4.2.3");
	}
}
