/*
 * Pairs a Certificate with a Date and keeps the date in the inherited KeyStoreEntry field, which
 * getDate returns.
 */
package com.lordara.pki.pkcs12;

import java.security.cert.Certificate;
import java.util.Date;

/**
 * A CertificateEntry represents <cert,date> pair.
 */
public class CertificateEntry extends KeyStoreEntry
{
	private Certificate certificate;

	public CertificateEntry()
	{
		super();
		certificate = null;
		// The no-argument form dates the entry at the time it is constructed.
		super.date = new Date();
	}

	public CertificateEntry(Certificate cert, Date d)
	{
		super();
		certificate = cert;
		super.date = d;
	}

	@Override
	public Date getDate()
	{
		return super.date;
	}

	public Certificate getCertificate()
	{
		return certificate;
	}
}
