package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DEREncoder;
import com.lordara.x509.X509CertImpl;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;

/**
 * This ASN.1 data type represents a X.509 certificate issuer and serial.
 * With this information it is possible to find a certificate.
 */
public class	IssuerAndSerialNumber
    implements ASN1Type {
    
    /**
     * These defaults let the constructor encode and hash before any setter is called.
     */
    private Name issuer = new Name();
    private BigInteger serialNumber = new BigInteger("0");
    private int		hash;			// Cached hash code, recalculated
									// whenever the content changes.
	
    /**
     * Create a new <code>IssuerAndSerialNumber</code>.
     */
    public IssuerAndSerialNumber() {
	computeHash();
    }
	
    /**
     * The hash is the first four bytes of the SHA-1 digest of the DER encoding, big-endian, so
     * bytes 12 34 56 78 give 0x12345678. Every setter and decode must call this after changing a
     * field. On failure the stack trace is printed and the previous hash is kept.
     */
    private void computeHash() {
	try {
	    DEREncoder enc = new DEREncoder();
	    encode(enc);
	    MessageDigest md = MessageDigest.getInstance("SHA1");
					
	    byte[] bb = md.digest(enc.toByteArray2());
	    // The masks stop the sign extension of negative bytes from spilling into the other
	    // positions.
	    hash =	((bb [0]<<24) & 0xFF000000) |
		((bb [1]<<16) & 0x00FF0000) |
		((bb [2]<< 8) & 0x0000FF00) |
		((bb [3]<< 0) & 0x000000FF);
	} catch (Exception e) {
	    e.printStackTrace ();
	}
    }
		
    /**
     * Decode the issuer and the serial number.
     *
     * @param decoder the decoder to use for decoding the data.
     * @see ASN1Decoder ASN1Decoder for details about the different data types. See also the ASN.1 encoding rules specified in
     * 	   ITU-T Recommendation X.680.
     */
    @Override
    public void	decode(ASN1Decoder decoder) {
	int seq = decoder.beginSequence();
	issuer.decode (decoder);
	// Field order must match encode: issuer, then serial.
	serialNumber = decoder.readBigInteger();
	decoder.endConstructed(seq);

	computeHash();
    }
	
    /**
     * Encode the issuer and the serial number.
     *
     * @param encoder the encoder used for encoding.
     * @throws ASN1Exception if an ASN.1 encoding error occurs.
     * @see ASN1Encoder ASN1Encoder for details about the different data types. See also the ASN.1 encoding rules specified in
     * 	   ITU-T Recommendation X.680.
     */
    @Override
    public void	encode(ASN1Encoder encoder)
	throws ASN1Exception {
	int seq = encoder.beginSequence();
	issuer.encode(encoder);
	encoder.writeBigInteger(serialNumber);
	encoder.endConstructed(seq);
    }
	

    /**
     * Set the issuer and the serial number.
     */
    public void setIssuerAndSerial(Name issuerName, 
				   X509Certificate c) {
	// The given Name itself is kept, so later changes to it do not update the cached hash.
	issuer = issuerName;
	serialNumber = c.getSerialNumber ();
	computeHash ();
    }

    public void setIssuerStringAndSerial(String issuerName, 
					 BigInteger sn) {
	issuer.parse (issuerName);
	serialNumber = sn;
	computeHash ();
    }

    public void setIssuerStringFromCert(String issuerName, 
					X509Certificate c) {
	issuer.parse (issuerName);
	serialNumber = c.getSerialNumber ();
	computeHash ();
    }

    public void setFromCertificate(X509Certificate c) {
	// Only an X509CertImpl issuer DN is used as a Name directly; other certificates go through
	// their string form.
	if (c instanceof X509CertImpl) {
	    setIssuerAndSerial ((com.lordara.asn1.useful.Name)c.getIssuerDN (), c);
	} else {
	    setIssuerStringFromCert (c.getIssuerDN ().toString(), c);
	}
    }
	
    /**
     * Issuers are compared with Name.matches, and serials exactly.
     */
    public boolean equals (Object o) {
	boolean ret = false;
	if (o instanceof IssuerAndSerialNumber) {
	    IssuerAndSerialNumber iasn = (IssuerAndSerialNumber)o;
	    if (iasn.issuer.matches (issuer) &&
		serialNumber.equals(iasn.serialNumber)) {
		ret = true;
	    }
	}
	return ret;
    }


    public int	hashCode() {
	return (hash);
    }
}
