/*
 * Public key base: after Key's constructor, sets object class CKO_PUBLIC_KEY and adds subject,
 * encrypt, verify, verify-recover and wrap attributes; key type is left to subclasses.
 */
package com.lordara.pkcs.pkcs11.objects;

/**
 * This is the PKCS #11 public key object.
 *
 */
public class PublicKey extends Key
{
	protected ByteArrayAttribute keyData;
	protected BooleanAttribute encryptFlag;
	protected BooleanAttribute verifyFlag;
	protected BooleanAttribute verifyRecoverFlag;
	protected BooleanAttribute wrapFlag;

	public PublicKey()
	{
		// Builds the inherited attributes first so setObjectClass has an objectClass to write
		// into.
		super();

		// Set the object class.
		setObjectClass(CKO_PUBLIC_KEY);

		keyData = new ByteArrayAttribute(CKA_SUBJECT);
		encryptFlag = new BooleanAttribute(CKA_ENCRYPT);
		verifyFlag = new BooleanAttribute(CKA_VERIFY);
		verifyRecoverFlag = new BooleanAttribute(CKA_VERIFY_RECOVER);
		wrapFlag = new BooleanAttribute(CKA_WRAP);
	}
}
