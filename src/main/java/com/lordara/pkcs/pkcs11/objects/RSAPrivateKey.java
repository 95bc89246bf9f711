/*
 * RSA private key: sets key type CKK_RSA and adds modulus, both exponents, both primes, the two
 * CRT exponents and the coefficient, each starting null.
 */
package com.lordara.pkcs.pkcs11.objects;

public class RSAPrivateKey extends PrivateKey
{
	protected ByteArrayAttribute modulus;
	protected ByteArrayAttribute publicExponent;
	protected ByteArrayAttribute privateExponent;
	protected ByteArrayAttribute prime1;
	protected ByteArrayAttribute prime2;
	protected ByteArrayAttribute exponent1;
	protected ByteArrayAttribute exponent2;
	protected ByteArrayAttribute coefficient;

	public RSAPrivateKey()
	{
		// PrivateKey's constructor runs implicitly before this, so the object class is already
		// CKO_PRIVATE_KEY and keyType exists when this call marks it modified.
		setKeyType(CKK_RSA);

		modulus = new ByteArrayAttribute(CKA_MODULUS);
		publicExponent = new ByteArrayAttribute(CKA_PUBLIC_EXPONENT);
		privateExponent = new ByteArrayAttribute(CKA_PRIVATE_EXPONENT);
		prime1 = new ByteArrayAttribute(CKA_PRIME_1);
		prime2 = new ByteArrayAttribute(CKA_PRIME_2);
		exponent1 = new ByteArrayAttribute(CKA_EXPONENT_1);
		exponent2 = new ByteArrayAttribute(CKA_EXPONENT_2);
		coefficient = new ByteArrayAttribute(CKA_COEFFICIENT);
	}
}
