package com.lordara.pkcs.pkcs11.objects;

public class SEEDKey extends SecretKey
{
	protected ByteArrayAttribute keyBytes;

	/**
	 * The L suffix is needed because 3728959909 is larger than the int maximum of 2147483647.
	 */
	public SEEDKey()
	{
		// Vendor-defined key type for SEED.
		setKeyType(3728959909L);

		keyBytes = new ByteArrayAttribute(CKA_VALUE);
	}
}
