package com.lordara.pkcs.pkcs11.objects;

/**
 * This class manages a PKCS#11 attribute that is a String.
 *
 */
public class StringAttribute extends PKCS11Attribute
{
	/**
	 * The value starts as null until something sets it.
	 */
	public StringAttribute(long type)
	{
		super(type);
	}
}
