package com.lordara.pkcs.pkcs11.objects;

/**
 * This represents the base object for objects that can be stored permanently.
 *
 */
public class Storage extends PKCS11Object
{
	protected BooleanAttribute tokenFlag;
	protected BooleanAttribute privateFlag;
	protected StringAttribute label;
	protected BooleanAttribute modifiableFlag;

	/**
	 * Every Certificate, Data and Key object inherits these four attributes.
	 */
	public Storage()
	{
		super();

		tokenFlag = new BooleanAttribute(CKA_TOKEN);
		privateFlag = new BooleanAttribute(CKA_PRIVATE);
		label = new StringAttribute(CKA_LABEL);
		modifiableFlag = new BooleanAttribute(CKA_MODIFIABLE);
	}
}
