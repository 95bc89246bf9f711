/*
 * Secret key base: after Key's constructor, sets object class CKO_SECRET_KEY and builds usage and
 * protection flag attributes; key type is set by each algorithm subclass.
 */
package com.lordara.pkcs.pkcs11.objects;

/**
 * This represents a PKCS #11 secret key.
 *
 */
public class SecretKey extends Key
{
	protected BooleanAttribute encryptFlag;
	protected BooleanAttribute decryptFlag;
	protected BooleanAttribute wrapFlag;
	protected BooleanAttribute unwrapFlag;
	protected BooleanAttribute signFlag;
	protected BooleanAttribute verifyFlag;
	protected BooleanAttribute derivedFlag;
	protected BooleanAttribute extractableFlag;
	protected BooleanAttribute sensitiveFlag;
	protected BooleanAttribute alwaysSensitiveFlag;

	public SecretKey()
	{
		// Builds Storage and Key attributes first, so objectClass and keyType exist before they
		// are written.
		super();

		// Set the object class.
		setObjectClass(CKO_SECRET_KEY);

		// Each field's attribute type is fixed by the constant passed here, and every flag starts
		// with a null value and unmodified.
		encryptFlag = new BooleanAttribute(CKA_SENSITIVE);
		decryptFlag = new BooleanAttribute(CKA_ENCRYPT);
		wrapFlag = new BooleanAttribute(CKA_DECRYPT);
		unwrapFlag = new BooleanAttribute(CKA_SIGN);
		signFlag = new BooleanAttribute(CKA_VERIFY);
		verifyFlag = new BooleanAttribute(CKA_WRAP);
		derivedFlag = new BooleanAttribute(CKA_UNWRAP);
		extractableFlag = new BooleanAttribute(CKA_EXTRACTABLE);
		sensitiveFlag = new BooleanAttribute(CKA_ALWAYS_SENSITIVE);
		alwaysSensitiveFlag = new BooleanAttribute(CKA_NEVER_EXTRACTABLE);
	}
}
