package com.lordara.provider.crypto.rsa;

/**
 * RSA PKCS#1 v1.5 signature with MD5.
 */
public class MD5withRSA extends RSASignature {
	public MD5withRSA() {
		super("MD5", "1.2.840.113549.2.5");
	}
}
