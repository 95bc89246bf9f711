/*
 * Diffie-Hellman private key: sets key type CKK_DH, then adds prime, base, value and value-bits
 * attributes, each starting with a null value and unmodified.
 */
package com.lordara.pkcs.pkcs11.objects;

public class DHPrivateKey extends PrivateKey
{
	protected ByteArrayAttribute prime;
	protected ByteArrayAttribute base;
	protected ByteArrayAttribute valueBytes;
	protected LongAttribute keyLength;

	public DHPrivateKey()
	{
		// Key's constructor has already created keyType, so this call stores the value and marks
		// it modified.
		setKeyType(CKK_DH);

		prime = new ByteArrayAttribute(CKA_PRIME);
		base = new ByteArrayAttribute(CKA_BASE);
		valueBytes = new ByteArrayAttribute(CKA_VALUE);
		keyLength = new LongAttribute(CKA_VALUE_BITS);
	}
}
