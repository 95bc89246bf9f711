/*
 * Holds a digest algorithm name, set to SHA1 when constructed.
 */
package com.lordara.provider.crypto.rsa;

public class RSAAutoSignature
{
	String digestName;

	public RSAAutoSignature()
	{
		digestName = "SHA1"; // default digest algorithm
	}
}
