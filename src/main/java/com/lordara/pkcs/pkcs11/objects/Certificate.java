/*
 * Certificate object: the constructor tags the object class as CKO_CERTIFICATE and builds a
 * certificate-type attribute that subclasses fill through setCertificateType.
 */
package com.lordara.pkcs.pkcs11.objects;

public class Certificate extends Storage
{
	protected LongAttribute certificateType;

	public Certificate()
	{
		// Set the object class.
		setObjectClass(CKO_CERTIFICATE);

		certificateType = new LongAttribute(CKA_CERTIFICATE_TYPE);
	}

	public void setCertificateType(long certificateType)
	{
		this.certificateType.setValue(certificateType);
	}
}
