/*
 * Diffie-Hellman public key: sets key type CKK_DH and adds prime, base and value attributes, each
 * starting with a null value.
 */
package com.lordara.pkcs.pkcs11.objects;

public class DHPublicKey extends PublicKey
{
	protected ByteArrayAttribute prime;
	protected ByteArrayAttribute base;
	protected ByteArrayAttribute valueBytes;

	public DHPublicKey()
	{
		setKeyType(CKK_DH);

		prime = new ByteArrayAttribute(CKA_PRIME);
		base = new ByteArrayAttribute(CKA_BASE);
		valueBytes = new ByteArrayAttribute(CKA_VALUE);
	}
}
