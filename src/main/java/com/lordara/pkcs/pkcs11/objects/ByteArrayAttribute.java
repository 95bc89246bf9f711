package com.lordara.pkcs.pkcs11.objects;

/**
 * This class manages a PKCS#11 attribute that is a byte array.
 *
 */
public class ByteArrayAttribute extends PKCS11Attribute
{
	/**
	 * The value starts as null until something sets it.
	 */
	public ByteArrayAttribute(long type)
	{
		super(type);
	}
}
