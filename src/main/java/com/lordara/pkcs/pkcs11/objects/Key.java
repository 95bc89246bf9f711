/*
 * Base for keys: its constructor, running after Storage's, builds key type, id, start and end
 * date, local and trusted attributes; keyType stays null and unmodified until a subclass calls
 * setKeyType.
 */
package com.lordara.pkcs.pkcs11.objects;

/**
 * This is the base class for all Key objects.
 *
 */
public class Key extends Storage
{
	protected LongAttribute keyType;
	protected ByteArrayAttribute keyId;
	protected DateAttribute startDate;
	protected DateAttribute endDate;
	protected BooleanAttribute localFlag;
	protected BooleanAttribute trustedFlag;

	public Key()
	{
		super();

		keyType = new LongAttribute(CKA_KEY_TYPE);
		keyId = new ByteArrayAttribute(CKA_ID);
		startDate = new DateAttribute(CKA_START_DATE);
		endDate = new DateAttribute(CKA_END_DATE);
		localFlag = new BooleanAttribute(CKA_LOCAL);
		trustedFlag = new BooleanAttribute(CKA_TRUSTED);
	}

	/**
	 * Goes through LongAttribute.setValue, which boxes the number and sets the modified flag; each
	 * algorithm-specific key calls this after super() has created keyType.
	 */
	public void setKeyType(long keyType)
	{
		this.keyType.setValue(keyType);
	}
}
