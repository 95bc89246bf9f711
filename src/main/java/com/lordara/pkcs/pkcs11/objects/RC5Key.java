/*
 * RC5 secret key: sets key type CKK_RC5 and holds key bytes plus a value-length attribute.
 */
package com.lordara.pkcs.pkcs11.objects;

public class RC5Key extends SecretKey
{
	protected ByteArrayAttribute keyBytes;
	protected LongAttribute keyLength;

	public RC5Key()
	{
		setKeyType(CKK_RC5);

		keyBytes = new ByteArrayAttribute(CKA_VALUE);
		keyLength = new LongAttribute(CKA_VALUE_LEN);
	}
}
