/*
 * DSA public key: sets key type CKK_DSA and adds prime, subprime, base and value byte-array
 * attributes, each starting with a null value and unmodified.
 */
package com.lordara.pkcs.pkcs11.objects;

public class DSAPublicKey extends PublicKey
{
	protected ByteArrayAttribute prime;
	protected ByteArrayAttribute subPrime;
	protected ByteArrayAttribute base;
	protected ByteArrayAttribute valueBytes;

	public DSAPublicKey()
	{
		setKeyType(CKK_DSA);

		prime = new ByteArrayAttribute(CKA_PRIME);
		subPrime = new ByteArrayAttribute(CKA_SUBPRIME);
		base = new ByteArrayAttribute(CKA_BASE);
		valueBytes = new ByteArrayAttribute(CKA_VALUE);
	}
}
