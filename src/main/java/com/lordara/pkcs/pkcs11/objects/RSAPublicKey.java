/*
 * RSA public key: sets key type CKK_RSA and adds modulus, modulus-bits and public-exponent
 * attributes.
 */
package com.lordara.pkcs.pkcs11.objects;

public class RSAPublicKey extends PublicKey
{
	protected ByteArrayAttribute modulus;
	protected LongAttribute modulusBits;
	protected ByteArrayAttribute exponent;

	public RSAPublicKey()
	{
		setKeyType(CKK_RSA);

		modulus = new ByteArrayAttribute(CKA_MODULUS);
		modulusBits = new LongAttribute(CKA_MODULUS_BITS);
		exponent = new ByteArrayAttribute(CKA_PUBLIC_EXPONENT);
	}
}
