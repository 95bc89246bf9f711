package com.lordara.pkcs.pkcs11.objects;

/**
 * This class manages an attribute that is a boolean value.
 *
 */
public class BooleanAttribute extends PKCS11Attribute
{
	/**
	 * The value starts as null, as it does for every PKCS11Attribute.
	 */
	public BooleanAttribute(long type)
	{
		super(type);
	}
}
