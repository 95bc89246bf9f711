package com.lordara.x509;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.BERDecoder;
import com.lordara.pki.util.PEMInputStream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactorySpi;
import java.util.Collection;
import java.util.Vector;

/**
 * CertificateFactory implementation for X.509.
 */
public class X509CertificateFactory extends CertificateFactorySpi {

	/**
	 * Generates an X509 Certificate Revocation List (CRL), read either as DER
	 * or as a PEM block labelled "X509 CRL".
	 *
	 * @param in            an input stream. Wrapped in a BufferedInputStream
	 *                        when it does not support mark/reset.
	 *
	 * @exception java.security.cert.CRLException
	 *
	 */
	public CRL engineGenerateCRL(InputStream in) throws CRLException {

		// A failed DER attempt needs mark/reset to rewind, and buffering supplies it when the
		// stream lacks it.
		if (!in.markSupported()) {
			in = new BufferedInputStream(in);
		}
		// The mark allows 30 bytes. If the DER attempt read further, reset may fail, and then no
		// PEM attempt is made.
		in.mark(30);
		try {
			return new X509CRLImpl(in);
		} catch (Exception e) {
			// not DER; retried as PEM below
		}

		try {
			// Rewinds so the PEM reader sees the input from its first byte.
			in.reset();
		} catch (IOException e) {
			throw new CRLException(e.toString());
		}
		try {
			PEMInputStream pem;
			pem = new PEMInputStream(in, "X509 CRL");
			return new X509CRLImpl(pem);
		} catch (Exception e) {
			throw new CRLException("X509CRLImpl.decode() :" + e.toString());
		}
	}

	/**
	 * Returns a (possibly empty) collection view of the CRLs read from the
	 * given input stream, as PKCS#7 SignedData in DER or in a PEM block
	 * labelled "PKCS7".
	 *
	 * @param in            an input stream. Wrapped in a BufferedInputStream
	 *                        when it does not support mark/reset.
	 */
	public Collection engineGenerateCRLs(InputStream in) throws CRLException {
		if (!in.markSupported()) {
			in = new BufferedInputStream(in);
		}
		in.mark(30);
		X509CertificateFactory$dummyPKCS7 dummy = new X509CertificateFactory$dummyPKCS7(this);
		try {
			BERDecoder decoder = new BERDecoder(in);
			// Mode 1 collects only CRLs.
			dummy.parse(decoder, 1);
			return dummy.crls.getEntries();
		} catch (ASN1Exception e) {
			// not DER; retried as PEM below
		}

		try {
			// Only an ASN1Exception in the DER attempt reaches this PEM retry.
			in.reset();      // rewind it!
		} catch (IOException e) {
			throw new CRLException(e.toString());
		}
		try {
			PEMInputStream pem = new PEMInputStream(in, "PKCS7");
			BERDecoder bd = new BERDecoder(pem);
			dummy.parse(bd, 1);
		} catch (Exception e) {
			throw new CRLException(e.toString());
		}
		return dummy.crls.getEntries();
	}

	/**
	 * Generates an X.509 certificate, read either as DER or as a PEM block
	 * labelled "CERTIFICATE".
	 *
	 * @param in            an input stream. Wrapped in a BufferedInputStream
	 *                         when it does not support mark/reset.
	 *
	 * @exception java.security.cert.CertificateException
	 *
	 */
	public Certificate engineGenerateCertificate(InputStream in)
			throws CertificateException {

		if (!in.markSupported()) {
			in = new BufferedInputStream(in);
		}
		in.mark(30);
		try {
			// Any exception, including a rethrown IOException, leads to the PEM retry below.
			return new X509CertImpl(in);
		} catch (Exception e) {
			// not DER; retried as PEM below
		}
		try {
			in.reset();
		} catch (IOException e) {
			throw new CertificateException(e.toString());
		}

		try {
			// This is a PEM format certificate
			PEMInputStream pem;
			pem = new PEMInputStream(in, "CERTIFICATE");
			return new X509CertImpl(pem);

		} catch (Exception e) {
			throw new CertificateException("X509CertImpl.decode() :"
					+ e.toString());
		}
	}

	public Collection engineGenerateCertificates(InputStream in)
			throws CertificateException {
		if (!in.markSupported()) {
			in = new BufferedInputStream(in);
		}
		in.mark(30);
		X509CertificateFactory$dummyPKCS7 dummy = new X509CertificateFactory$dummyPKCS7(this);
		try {
			BERDecoder bd = new BERDecoder(in);
			// Mode 0 collects only certificates.
			dummy.parse(bd, 0);
			return dummy.certificates.getCertificates();

		} catch (ASN1Exception e) {
			// not DER; retried as PEM below
		}

		try {
			in.reset();
		} catch (IOException e) {
			throw new CertificateException(e.toString());
		}
		try {
			// this is a PEM format PKCS7
			PEMInputStream pem = new PEMInputStream(in, "PKCS7");
			BERDecoder bd = new BERDecoder(pem);
			dummy.parse(bd, 0);
		} catch (Exception e) {
			throw new CertificateException(e.toString());
		}
		// A PKCS7 block without a certificates element yields an empty collection.
		return dummy.certificates.getCertificates();
	}

}
