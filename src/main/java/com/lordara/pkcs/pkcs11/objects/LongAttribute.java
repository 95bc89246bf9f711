package com.lordara.pkcs.pkcs11.objects;

/**
 * This is a class that manages a long attribute type.
 *
 */
public class LongAttribute extends PKCS11Attribute
{
	public LongAttribute(long type)
	{
		super(type);
	}

	/**
	 * Every call marks the attribute modified, even when the new value equals the old one.
	 */
	public void setValue(long value)
	{
		// Indicate that this attribute has been modified.
		setModified(true);

		// We need to convert the native long to a Long object.
		Long ll = new Long(value);
		// A non-null value here separates a set attribute from the null value given in the
		// PKCS11Attribute constructor.
		attribute.attributeValue = ll;
	}
}
