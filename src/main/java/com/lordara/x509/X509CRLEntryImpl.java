/*
 * Holds one revoked-certificate entry of a CRL: a serial number, a revocation time and optional
 * entry extensions. decode fills these fields from a DER SEQUENCE and encode writes them back in
 * the same order. getEncoded caches the DER bytes and re-encodes only while dirty is set or no
 * bytes are cached. equals compares these encodings, and appendDetails builds the readable text
 * that toString returns.
 */
package com.lordara.x509;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extensions;
import com.lordara.asn1.useful.Time;
import com.lordara.cryptox.util.StringUtil;

import java.math.BigInteger;
import java.security.cert.CRLException;
import java.security.cert.X509CRLEntry;
import java.util.Date;
import java.util.Set;

public class X509CRLEntryImpl
extends X509CRLEntry
	implements ASN1Type {
	
		/**
		 * Null until decode sets it; encode and appendDetails use it without checking.
		 */
		private BigInteger serialNumber;
		private Time revocationDate;
		private Extensions extensions;
		
		protected byte[] encoded;
		/**
		 * Starts true and decode never clears it, so the first getEncoded call after decoding
		 * still re-encodes.
		 */
		protected boolean dirty;
		
		
		public X509CRLEntryImpl() {
			serialNumber = null;
			revocationDate = new Time();
			extensions = new Extensions();
			
			encoded = null;
			dirty = true;
		}
	public String formatIndented(int indent) {
		StringBuffer buf = new StringBuffer(64);
		appendDetails(buf, indent);
		return new String(buf);
	}
	
	
	public String toString() {
		return formatIndented(0);
	}
	
	public boolean hasExtensions() {
		return (extensions != null && extensions.size() > 0);
	}
	
	public byte[] getExtensionValue(String oid) {
		return extensions.getExtensionValue(oid);
	}
	
	public Set getNonCriticalExtensionOIDs() {
		return extensions.getNonCriticalOids();
	}
	
	public Set getCriticalExtensionOIDs() {
		return extensions.getCriticalOids();
	}
	
	/**
	 * Always reports false, whatever OIDs getCriticalExtensionOIDs returns.
	 */
	public boolean hasUnsupportedCriticalExtension() {
		return false;
	}
	
	
	
	/**
	 * Compare with other X509CRLEntry for equality.
	 */
	public boolean equals(Object obj)
	{
		boolean status = true;
		// Any X509CRLEntry can be compared, not just this class, because only the encoded bytes
		// are checked. An exception from either getEncoded call makes the result false.
		if ( obj instanceof X509CRLEntry ) {
			try {
				byte[] bytes1 = getEncoded();
				byte[] bytes2 = ((X509CRLEntry)obj).getEncoded();
				if ( bytes1.length != bytes2.length )
					return false;
				for(int i=0;i< bytes1.length ; i++)
					if ( bytes1[i] != bytes2[i] )
						return false;
			} catch ( Exception e ) {
				status = false;
			}
		} else
			status = false;
		return status;
	}
	
	/**
	 * Retrieve the encoded form of this X.509 CRL entry.
	 */
	public byte[] getEncoded() throws CRLException {
		try {
			if (dirty || encoded == null) {
				DEREncoder e = new DEREncoder();
				encode(e);
				encoded = e.toByteArray2();
				dirty = false;
			}
		} catch (ASN1Exception e) {
			// Only the exception's text is carried over; the cause is not attached.
			throw new CRLException(e.toString());
		}
		return encoded;
	}
	
	/**
	 * Retrieve the serial number of the certificate affected by
	 * this revocation entry.
	 */
	public BigInteger getSerialNumber()
	{
		return serialNumber;
	}
	
	/**
	 * Retrieve the time of the revocation of the certificate
	 * affected by this entry.
	 */
	public Date getRevocationDate() {
		return revocationDate.getDate();
	}
	
	
	public void appendDetails(StringBuffer buf, int indent)
	{
		
		StringUtil.appendIndent(buf, indent);
		buf.append ("Serial : 0x");
		// The serial is printed in hexadecimal, so 255 shows as "Serial : 0xff".
		buf.append (serialNumber.toString(16));
		buf.append ('\n');
		
		StringUtil.appendIndent(buf, indent);
		buf.append ("Revoked At : ");
		buf.append (revocationDate.getDate());
		buf.append ('\n');
		
		if (extensions.size() > 0) {
			X509ExtensionBuilder extractor = new X509ExtensionBuilder();
			
			StringUtil.appendIndent(buf, indent);
			buf.append ("X509v3 Extensions :");
			buf.append('\n');
			for (int i=0; i< extensions.size(); i++) {
				// Each extension is printed one indent level deeper than the serial and date
				// lines.
				extractor.build(extensions.getExtension(i)).appendTo(buf, indent+1);
			}
		}
	}
	
	@Override
	public void decode(ASN1Decoder dec)
	{
		// The returned cookie must be passed to endConstructed to close this same SEQUENCE.
		int valueOfStart = dec.beginSequence();
		serialNumber = dec.readBigInteger();
		revocationDate.decode(dec);
		// Cleared first so that decoding again drops extensions left from an earlier decode.
		extensions.clear();
		// The negated check reads Extensions only when the next element has tag 48, the DER
		// SEQUENCE tag. Otherwise the entry keeps the empty set cleared above.
		if (! dec.checkOptionalTag(48)) {
			extensions.decode(dec);
		}
		dec.endConstructed(valueOfStart);
	}
	
	
	@Override
	public void encode(ASN1Encoder enc) throws ASN1Exception
	{
		int cookie = enc.beginSequence();
		enc.writeBigInteger(serialNumber);
		revocationDate.encode(enc);
		// An empty extension set is left out entirely, which matches the optional field in decode.
		if (extensions.size() > 0) {
			enc.writeEncoded(extensions.getEncoded());
		}
		enc.endConstructed(cookie);
	}
	
}
