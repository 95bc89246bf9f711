package com.lordara.pkcs.pkcs11.objects;

/**
 * This class manages a PKCS#11 attribute that is a Date.
 *
 */
public class DateAttribute extends PKCS11Attribute
{
	/**
	 * The value starts as null until something sets it.
	 */
	public DateAttribute(long type)
	{
		super(type);
	}
}
