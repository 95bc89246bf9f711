package com.lordara.provider.crypto.rsa;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;

/**
 *  Implements class <code>DigestInfo</code><br>
 *  This class is a ASN.1 type
 *
 *  <pre>
 *
 *  RSA PKCS#1 P1363 ASN.1 modules
 *  {iso(1) member-body(2) US(840) rsadsi(113549) pkcs(1) pkcs-1(1)}
 *  DEFINITIONS EXPLICIT TAGS ::= BEGIN
 *
 *  ...
 *
 *  DigestInfo ::= SEQUENCE {
 *     digestAlgorithm  DigestAlgorithmIdentifier,
 *     digest Digest
 *  }
 *
 *  Digest ::= OCTET STRING
 *
 *  DigestAlgorithmIdentifier ::= AlgorithmIdentifier
 *
 *  END
 *
 *  </pre>
 *
 *
 *  @see AlgorithmID
 **/ 
public class DigestInfo extends ASN1Object
{
    /*************************************
     *
     * Field
     *
     *************************************/
	private AlgorithmID algorithm = new AlgorithmID();
	/**
	 * Null until setDigest or decode assigns it.
	 */
	private byte[] digest = null;

	public DigestInfo() {};

	public DigestInfo(String oid, byte[] digestOct)
	{
		setAlgorithm(oid);
		this.setDigest(digestOct);
	}


    /*******************************************************************
     * Overridden methods from <code>ASN1Object</code>
     *******************************************************************/
	/**
	 * Decodes the encoded <code>DigestInfo</code> value using
	 * the <code>ASN1Decoder</code>.
	 *
	 * @param dec           The ASN1Decoder
	 **/
	@Override
	public void decode(ASN1Decoder dec)
	{
		// The fields are read in SEQUENCE order, algorithm then digest. endOf closes the sequence
		// opened here.
		int pos = dec.beginSequence();
		algorithm.decode(dec);
		digest = dec.readOctetString();
		dec.endConstructed(pos);
	}

	@Override
	public void encode(ASN1Encoder enc)
	{
		// Must write the fields in the same order that decode reads them.
		int pos = enc.beginSequence();
		algorithm.encode(enc);
		enc.writeOctetString(digest);
		enc.endConstructed(pos);
	}

    /*****************************************************************
     * Public methods
     *****************************************************************/
	public void setAlgorithm(String oid)
	{
		algorithm.setOid(oid);
		algorithm.setParams((byte[])null);
		algorithm.setParamsOmitted(false);
	}

	public void setDigest(byte[] dig)
	{
		// Marks the object modified. setAlgorithm does not.
		modified = true;
		digest = dig;
	}

	@Override
	public byte[] getEncoded() 
	{
		byte[] encoded = null;

		try
		{
		   // Any exception while encoding is rethrown as an unchecked exception.
		   encoded = super.getEncoded();
		}
		catch(Exception e)
		{
		   throw new IllegalStateException("DigestInfo encoding failed", e);
		}
		return encoded;
	}
}
