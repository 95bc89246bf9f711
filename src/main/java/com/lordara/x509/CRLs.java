package com.lordara.x509;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

import java.security.cert.CRLException;
import java.security.cert.X509CRL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 1. CRLs(a collection of CRL ) 구현 2. ASN1 encode , decode
 * 					 3. add Entry
 */
public class CRLs implements ASN1Type {
	// will contain elements of X509CRL
	Vector entries;

	public CRLs() {
		entries = new Vector();
	}

	/**
	 * Return the number of entries in the collection.
	 */
	public int size() {
		return entries.size();
	}
	
	@Override
	public void decode(ASN1Decoder dec) throws ASN1Exception {
		entries.removeAllElements();
		
		int cookie = dec.beginSequenceOf();
		while (! dec.endConstructed(cookie)) {
			byte[] entryEnc = dec.readContent();
			X509CRLImpl entry;
			try {
				entry = new X509CRLImpl(entryEnc);
			} catch (CRLException e) {
				throw new ASN1Exception(e);
			}
			entries.addElement(entry);
		}		
	}


	@Override
	public void encode(ASN1Encoder enc) throws ASN1Exception {
		int cookie = enc.beginSequence2();
		for (int i=0; i<entries.size(); i++) {
			X509CRL	crl = (X509CRL)entries.elementAt(i);
			try {
				enc.writeEncoded(crl.getEncoded());
			} catch (CRLException e) {
				throw new ASN1Exception(e);
			}
		}
		enc.endConstructed(cookie);
	}

	/**
	 * Add an entry to this CRL collection.
	 * Entries are X509CRL objects.
	 */
	public void addEntry(X509CRL e)
	{
		entries.addElement(e);
	}
	
	public Enumeration enumerateEntries()
	{
		return entries.elements();
	}

	public Vector getEntries()
	{
		return entries;
	}
}
