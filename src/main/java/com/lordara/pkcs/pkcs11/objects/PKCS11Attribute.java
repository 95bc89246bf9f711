/*
 * Base for typed attributes: wraps a CK_ATTRIBUTE holding a type code and a value that starts
 * null, with a modified flag left false until setModified runs.
 */
package com.lordara.pkcs.pkcs11.objects;

import com.lordara.pkcs.pkcs11.data.CK_ATTRIBUTE;

/**
 * A default attribute type.
 *
 */
public class PKCS11Attribute
{
	protected boolean modified;
	protected CK_ATTRIBUTE attribute;

	public PKCS11Attribute(long type)
	{
		attribute = new CK_ATTRIBUTE();

		attribute.attributeType = type;
		attribute.attributeValue = null;
	}

	public void setModified(boolean modified)
	{
		this.modified = modified;
	}
}
