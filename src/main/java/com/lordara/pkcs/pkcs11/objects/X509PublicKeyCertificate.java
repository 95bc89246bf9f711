/*
 * X.509 public-key certificate: sets certificate type CKC_X_509 and adds byte-array attributes
 * typed CKA_SUBJECT, CKA_ID, CKA_ISSUER, CKA_SERIAL_NUMBER and CKA_VALUE.
 */
package com.lordara.pkcs.pkcs11.objects;

public class X509PublicKeyCertificate extends Certificate
{
	protected ByteArrayAttribute subjectBytes;
	protected ByteArrayAttribute issuerBytes;
	protected ByteArrayAttribute serialBytes;
	protected ByteArrayAttribute publicKeyBytes;
	protected ByteArrayAttribute valueBytes;

	public X509PublicKeyCertificate()
	{
		// Relies on Certificate's constructor having created certificateType; the call boxes the
		// value and marks it modified.
		setCertificateType(CKC_X_509);

		subjectBytes = new ByteArrayAttribute(CKA_SUBJECT);
		issuerBytes = new ByteArrayAttribute(CKA_ID);
		serialBytes = new ByteArrayAttribute(CKA_ISSUER);
		publicKeyBytes = new ByteArrayAttribute(CKA_SERIAL_NUMBER);
		valueBytes = new ByteArrayAttribute(CKA_VALUE);
	}
}
