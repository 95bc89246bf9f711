package com.lordara.pkcs.pkcs11.objects;

import com.lordara.pkcs.pkcs11.PKCS11Constants;

import java.util.Vector;

/**
 * This is the generic base object.
 *
 */
public class PKCS11Object implements PKCS11Constants
{
	protected long objectHandle = 0;
	protected LongAttribute objectClass;
	private Vector entries;

	/**
	 * objectClass is created with attribute type 0, and it gets its value only through
	 * setObjectClass.
	 */
	public PKCS11Object()
	{
		objectClass = new LongAttribute(0);
		// 10 is only the initial capacity. The Vector grows as needed.
		entries = new Vector(10);
	}

	public void setObjectClass(long objectClass)
	{
		// Set the object class.
		this.objectClass.setValue(objectClass);
	}
}
