/*
 * Secret key tagged CKK_DES3 that holds its key bytes under CKA_VALUE.
 */
package com.lordara.pkcs.pkcs11.objects;

public class DESedeKey extends SecretKey
{
	protected ByteArrayAttribute keyBytes;

	public DESedeKey()
	{
		setKeyType(CKK_DES3);

		keyBytes = new ByteArrayAttribute(CKA_VALUE);
	}
}
