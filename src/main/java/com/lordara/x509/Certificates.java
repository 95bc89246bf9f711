package com.lordara.x509;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Vector;

/**
 * A collection of X.509 certificates with ASN.1 encoding and decoding.
 */
public class Certificates implements ASN1Type {

	/** the certificates, as X509Certificate objects. */
	protected Vector certificates;

	/**
	 * Create a new, empty certificate collection.
	 */
	public Certificates() {
		certificates = new Vector();
	}

	/**
	 * Return the number of certificates in the collection.
	 */
	public int size() {
		return certificates.size();
	}
	
	/**
	 * Decode the certificate collection.
     *
	 * @param dec the decoder to read from.
	 * @exception ASN1Exception if an ASN error occurs.
	 */
	@Override
	public void decode(ASN1Decoder dec) throws ASN1Exception  {
		certificates.removeAllElements();
		int cookie = dec.beginSequenceOf();
		while (! dec.endConstructed(cookie)) {
			byte[] certEnc = dec.readContent();
			X509CertImpl cert;
			try {
				cert = new X509CertImpl(certEnc);
			} catch (CertificateException e) {
				throw new ASN1Exception(e);
			}		
			certificates.addElement(cert);
		}
	}

	/**
	 * Encode the certificate collection.
	 *
	 * @param encoder the ASN.1 encoder to write to.
	 */
	@Override
	public void encode(ASN1Encoder encoder)
	{
		try {
			int cookie = encoder.beginSequence2();
			for (int i=0; i<certificates.size(); i++) {
				X509Certificate cert = (X509Certificate)certificates.elementAt(i);
				try {
					encoder.writeEncoded(cert.getEncoded());
				} catch (CertificateEncodingException e) {
					throw new ASN1Exception(e);
				}
			}
			encoder.endConstructed(cookie);
		} catch (Throwable t) {
			// rethrown without declaring the checked exception
			throw sneakyThrow(t);
		}
	}
	
	public void clear()
	{
		certificates.removeAllElements();
	}

	public Vector getCertificates()
	{
		return certificates;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
