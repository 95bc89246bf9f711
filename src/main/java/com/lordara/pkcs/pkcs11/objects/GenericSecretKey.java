/*
 * Generic secret key: sets key type CKK_GENERIC_SECRET and holds key bytes plus a value-length
 * attribute.
 */
package com.lordara.pkcs.pkcs11.objects;

public class GenericSecretKey extends SecretKey
{
	protected ByteArrayAttribute keyBytes;
	protected LongAttribute keyLength;

	public GenericSecretKey()
	{
		setKeyType(CKK_GENERIC_SECRET);

		keyBytes = new ByteArrayAttribute(CKA_VALUE);
		keyLength = new LongAttribute(CKA_VALUE_LEN);
	}
}
