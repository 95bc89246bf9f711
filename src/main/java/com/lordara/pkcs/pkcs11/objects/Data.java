/*
 * Data object: tags the object class CKO_DATA and adds application, object-identifier and value
 * attributes; the dataValue field carries CKA_OBJECT_ID.
 */
package com.lordara.pkcs.pkcs11.objects;

public class Data extends Storage
{
	protected StringAttribute application;
	protected ByteArrayAttribute dataValue;
	protected ByteArrayAttribute dataBytes;

	public Data()
	{
		// Set the object class.
		setObjectClass(CKO_DATA);

		application = new StringAttribute(CKA_APPLICATION);
		dataValue = new ByteArrayAttribute(CKA_OBJECT_ID);
		dataBytes = new ByteArrayAttribute(CKA_VALUE);
	}
}
