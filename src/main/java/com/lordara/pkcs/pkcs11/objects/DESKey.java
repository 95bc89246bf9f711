/*
 * DES secret key: sets key type CKK_DES and holds the key bytes under CKA_VALUE.
 */
package com.lordara.pkcs.pkcs11.objects;

public class DESKey extends SecretKey
{
	protected ByteArrayAttribute keyBytes;

	public DESKey()
	{
		setKeyType(CKK_DES);

		keyBytes = new ByteArrayAttribute(CKA_VALUE);
	}
}
