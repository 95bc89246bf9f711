/*
 * Private key base: after Key's constructor, sets object class CKO_PRIVATE_KEY, which marks
 * objectClass modified, and builds its attributes; the key type is left to subclasses.
 */
package com.lordara.pkcs.pkcs11.objects;

/**
 * This represents the PKCS #11 private key class.
 *
 */
public class PrivateKey extends Key
{
	protected ByteArrayAttribute keyData;
	protected BooleanAttribute signFlag;
	protected BooleanAttribute decryptFlag;
	protected LongAttribute algorithm;
	protected BooleanAttribute extractFlag;
	protected BooleanAttribute alwaysSensitiveFlag;
	protected BooleanAttribute neverExtractableFlag;
	protected BooleanAttribute sensitiveFlag;
	protected BooleanAttribute copyableFlag;
	protected BooleanAttribute modifiableFlag2;
	protected BooleanAttribute recoverFlag;

	public PrivateKey()
	{
		// Runs PKCS11Object, Storage and Key setup first, so objectClass and keyType exist before
		// setObjectClass below writes to them.
		super();

		// Set the object class.
		setObjectClass(CKO_PRIVATE_KEY);

		keyData = new ByteArrayAttribute(CKA_SUBJECT);
		signFlag = new BooleanAttribute(CKA_SENSITIVE);
		// These two fields take literal type codes instead of named constants; each number is
		// stored as-is in attributeType.
		decryptFlag = new BooleanAttribute(512L);
		algorithm = new LongAttribute(513L);
		extractFlag = new BooleanAttribute(CKA_DECRYPT);
		alwaysSensitiveFlag = new BooleanAttribute(CKA_SIGN);
		neverExtractableFlag = new BooleanAttribute(CKA_SIGN_RECOVER);
		sensitiveFlag = new BooleanAttribute(CKA_UNWRAP);
		copyableFlag = new BooleanAttribute(CKA_EXTRACTABLE);
		modifiableFlag2 = new BooleanAttribute(CKA_ALWAYS_SENSITIVE);
		recoverFlag = new BooleanAttribute(CKA_NEVER_EXTRACTABLE);
	}
}
