/*
 * Reads and writes a PKCS#10 certification request: a SEQUENCE of the request info (version,
 * subject, public key info, [0] attributes), a signature AlgorithmID and a signature BIT STRING.
 * Decoding keeps the raw request-info bytes in encoded3 and parses the fields from them.
 * Re-encoding then reuses those exact bytes while encodingDirty is false.
 * encodeCertificationRequestInfo rebuilds and caches them only when dirty or absent.
 */
package com.lordara.pki.pkcs10;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Attributes;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.PublicKeyInfo;

public class CertificationRequest extends ASN1Object
{
	private int              version;
	private Name             subject;
	private PublicKeyInfo    publicKeyInfo;
	private Attributes       attributes;
	/**
	 * Cached DER of the request info; encodingDirty true means it must be rebuilt before use.
	 */
	private byte[]           encoded3;
	private boolean          encodingDirty;
	private AlgorithmID        signatureAlgorithm;
	private ASN1BitString      signature;

	public CertificationRequest()
	{
		version          = 0;
		subject          = new Name();
		publicKeyInfo    = new PublicKeyInfo();
		attributes       = new Attributes();
		encodingDirty    = true;
		signatureAlgorithm = new AlgorithmID();
		signature        = new ASN1BitString();
	}

	/**
	 *  Decodes version, subject, public key information and
	 *  attributes from the input byte array.
	 *  Decoding rule follows DER.
	 */
	private void parse(byte[] encoded)
	{
		DERDecoder d = new DERDecoder(encoded);
		int  saveMark = d.beginSequence();
		version       = d.readInt();
		subject.decode(d);
		publicKeyInfo.decode(d);
		// Clearing first keeps a second decode from mixing old and new attributes. The attributes
		// are always read under an implicit [0] tag, with no optional check.
		attributes.clear();
		d.setImplicitTag(ASN1Tag.contextSpecific(0));
		attributes.decode(d);
		d.endConstructed(saveMark);
	}

	/**
	 * Encodes a CertificationRequestInfo data.
	 * If attribute values are changed or version and subject is modified,
	 * then CertificationRequest data should be re-encoded, otherwise,
	 * just return the array.
	 *
	 * @return BER encoded CertificationRequest data.
	 */
	private byte[] encodeCertificationRequestInfo()
	throws ASN1Exception
	{
		// On a cache hit the same array is returned, not a copy.
		if(!encodingDirty && encoded3 != null)
		{
			return encoded3;
		}

		DEREncoder e = new DEREncoder();
		int saveMark = e.beginSequence();
		e.writeInt(version);
		subject.encode(e);
		// The public key info is written from its existing encoding rather than re-encoded field
		// by field.
		e.writeEncoded(publicKeyInfo.getEncoded());
		e.setImplicitTag(ASN1Tag.contextSpecific(0));
		attributes.encode(e);
		e.endConstructed(saveMark);

		encoded3 = e.toByteArray2();
		e.reset();
		encodingDirty = false;
		return encoded3;
	}

	@Override
	public void decode(ASN1Decoder decoder)
	{
		int        pos = decoder.beginSequence();

		// The request info is taken as raw bytes that parse reopens as a SEQUENCE, so they include
		// its tag and length; keeping them exact preserves the signed bytes when the request is
		// re-encoded.
		encoded3 = decoder.readContent();  // CertificationRequest Info
		encodingDirty = false;           
		parse(encoded3);         

		signatureAlgorithm.decode(decoder);
		signature = decoder.readBitString();

		decoder.endConstructed(pos);
	}

	@Override
	public void encode(ASN1Encoder encoder)
	throws ASN1Exception
	{
		int        pos = encoder.beginSequence();
		encoder.writeEncoded(encodeCertificationRequestInfo());  
		signatureAlgorithm.encode(encoder);           
		encoder.writeBitString(signature);
		encoder.endConstructed(pos);
	}

	@Override
	public byte[] getEncoded()
	throws ASN1Exception
	{
		if(encodingDirty || modified || encoded == null)
		{
			// If no flag is set and an encoding exists, the cached encoded array is returned
			// unchanged.
			super.getEncoded();
		}
		return encoded;
	}

}
