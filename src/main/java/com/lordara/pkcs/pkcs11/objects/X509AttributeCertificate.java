/*
 * X.509 attribute certificate: sets certificate type CKC_X_509_ATTR_CERT and adds byte-array
 * attributes typed CKA_OWNER, CKA_ATTR_TYPES, CKA_AC_ISSUER, CKA_SERIAL_NUMBER and CKA_VALUE.
 */
package com.lordara.pkcs.pkcs11.objects;

public class X509AttributeCertificate extends Certificate
{
	protected ByteArrayAttribute subjectBytes;
	protected ByteArrayAttribute issuerBytes;
	protected ByteArrayAttribute serialBytes;
	protected ByteArrayAttribute ownerBytes;
	protected ByteArrayAttribute valueBytes;

	public X509AttributeCertificate()
	{
		// Certificate's constructor has already built certificateType, so this stores the value
		// and marks it modified.
		setCertificateType(CKC_X_509_ATTR_CERT);

		subjectBytes = new ByteArrayAttribute(CKA_OWNER);
		issuerBytes = new ByteArrayAttribute(CKA_ATTR_TYPES);
		serialBytes = new ByteArrayAttribute(CKA_AC_ISSUER);
		ownerBytes = new ByteArrayAttribute(CKA_SERIAL_NUMBER);
		valueBytes = new ByteArrayAttribute(CKA_VALUE);
	}
}
