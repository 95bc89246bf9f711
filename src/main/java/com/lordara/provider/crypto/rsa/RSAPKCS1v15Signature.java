package com.lordara.provider.crypto.rsa;

/**
 * RSA PKCS#1 v1.5 signature with SHA1, registered as SHA1withRSAPKCS1v1_5.
 */
public class RSAPKCS1v15Signature extends RSASignature {
	public RSAPKCS1v15Signature() {
		super("SHA1", "1.3.14.3.2.26");
	}
}
