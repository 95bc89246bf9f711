/*
 * Holds PKCS7 state in fields. Key bytes, the secret key and the default algorithm are static and
 * shared by every instance, while the other fields belong to each object.
 */
package com.lordara.core.wrapper.pkcs.pkcs7;

import javax.crypto.SecretKey;

public class PKCS7Manager {

	private static byte[] keyBytes = null;
	private static SecretKey secretKey = null;
	public static String defaultAlgorithm = null;
	int version = 1;
	private byte[] iv = null;
	private byte[] mac = null;
	public String contentType = null;
	public byte[] encryptedData = null;
	public byte[] signedData = null;

	public PKCS7Manager() {
	}

}
