/*
 * Models an OCSP BasicOCSPResponse: decode reads the whole DER structure into the fields and
 * encode writes it back. The to-be-signed ResponseData part is built by encodeTbsResponse, which
 * caches its bytes in encodedBytes and rebuilds only when encodedDirty is set or no cache exists;
 * encode embeds those bytes ahead of the algorithm, signature and optional certs. parse decodes a
 * raw packet and marks both the ResponseData cache and the inherited whole-object state as stale.
 * The response type OID is set once in a static initializer and returned by getResponseType.
 */
package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Extensions;
import com.lordara.x509.Certificates;

import java.util.Date;
import java.util.Vector;

public class BasicResponse extends ASN1Object
    implements OCSPResponseType
{
    /*
     * ASN.1 Definition
     *
     *   BasicOCSPResponse ::= SEQUENCE {
     * 	tbsResponseData		ResponseData,
     * 	signatureAlgorithm	AlgorithmIdentifier,
     * 	signature		BIT STRING,
     * 	certs			[0] EXPLICIT SEQUENCE OF Certificate OPTIONAL
     *   }
     *
     */

	private static final ASN1OID responseTypeOid;

	/**
	 * Stored one above the wire INTEGER: v1 (wire 0) is held as 1, so encodeTbsResponse writes
	 * version-1 and omits the field entirely at 1.
	 */
	int			 version;
	ResponderID		 responderId;
	Date			 producedAt;
	/**
	 * Holds SingleResponse elements in wire order; decode clears it before filling and
	 * encodeTbsResponse casts each element back to SingleResponse.
	 */
	Vector			 responses;
	Extensions		 responseExtensions;
	AlgorithmID		 signatureAlgorithm;
	Certificates		 certificates;
	ASN1BitString		 signature;

	/**
	 * Cached DER of ResponseData only, not the whole BasicResponse; rebuilt when encodedDirty is
	 * true or this is null.
	 */
	protected byte[] encodedBytes;
	protected boolean encodedDirty;

	/**
	 * Starts as an empty v1 response; producedAt and signature stay null until decoded or set.
	 */
	public BasicResponse()
	{
		version = 1;
		responderId = new ResponderID();
		responses = new Vector(4);
		responseExtensions = new Extensions();
		signatureAlgorithm = new AlgorithmID();
		certificates = new Certificates();
	}


	@Override
	public ASN1OID getResponseType()
	{
		return responseTypeOid;
	}

	@Override
	public void decode(ASN1Decoder decoder)
		throws ASN1Exception
	{
		int bs = decoder.beginSequence();
		{     /*  ResponseData Sequence.   */
			int sOff = decoder.beginSequence();
			{
				/* version */
				if(decoder.checkTagImplicit(ASN1Tag.contextSpecific(0)))
					version = 1;
				else {
					// Explicit [0] wrapper present: read the INTEGER and add one, so wire 1 (v2)
					// becomes 2.
					int eOff = decoder.beginExplicit(ASN1Tag.contextConstructed(0));
					version = decoder.readInt();
					version++;
					decoder.endConstructed(eOff);
				}

				/* responderId */
				responderId.decode(decoder);

				/* producedAt */
				producedAt = decoder.readGeneralizedTime();

				/* SEQUENCE OF responses */
				responses.clear();
				int offset = decoder.beginSequenceOf();
				// endConstructed returns false while bytes remain inside the SEQUENCE OF, so one
				// SingleResponse is decoded per pass; an empty list leaves responses empty.
				while(!decoder.endConstructed(offset))
				{
					/* SEQUENCE */
					SingleResponse sResponse = new SingleResponse();
					sResponse.decode(decoder);
					responses.addElement(sResponse);
				}

				/* Extensions */
				responseExtensions.clear();
				// checkOptionalTag reports true when the [1] extensions are absent, so this block
				// runs only when they are present; clearing first keeps a reused object from
				// carrying extensions over from an earlier decode.
				if(!decoder.checkOptionalTag(ASN1Tag.contextSpecific(1)))
				{
					int eOff = decoder.beginExplicit(ASN1Tag.contextConstructed(1));
					responseExtensions.decode(decoder);
					decoder.endConstructed(eOff);
				}
			}
			decoder.endConstructed(sOff);

			/* signatureAlgorithm */
			signatureAlgorithm.decode(decoder);

			/* signature */
			signature = decoder.readBitString();

			/* certs [0] is explicit */
			certificates.clear();
			// Same optional-tag pattern for the [0] certs; certificates was cleared just above, so
			// absence leaves it empty.
			if(!decoder.checkOptionalTag(ASN1Tag.contextSpecific(0)))
			{
				int eOff = decoder.beginExplicit(ASN1Tag.contextConstructed(0));
				certificates.decode(decoder);
				decoder.endConstructed(eOff);
			}
		}
		decoder.endConstructed(bs);
	}

	@Override
	public void encode(ASN1Encoder encoder)
		throws ASN1Exception
	{
		int bs = encoder.beginSequence();
		{     /*  ResponseData Sequence.   */
			// Embeds the cached or freshly built ResponseData bytes, so field edits after a cached
			// build appear only once encodedDirty is set.
			encoder.writeEncoded(encodeTbsResponse());

			/* signatureAlgorithm */
			signatureAlgorithm.encode(encoder);

			/* signature */
			encoder.writeBitString(signature);

			/* certs [0] is explicit */
			if(certificates.size() > 0)
			{
				// Certs are written only when at least one exists, matching decode, where absence
				// leaves the list empty.
				int eOff = encoder.beginConstructed(ASN1Tag.contextConstructed(0));
				certificates.encode(encoder);
				encoder.endConstructed(eOff);
			}
		}
		encoder.endConstructed(bs);
	}

	
	/**
	 * Parse an OCSP response packet.
	 *
	 * @param x response type, ignored
	 * @param rawPacket The DER encoded BasicResponse.
	 * @exception com.lordara.asn1.ASN1Exception If encoding is invalid
	 */
	public void parse(ASN1OID x, byte[] rawPacket)
		throws ASN1Exception
	{
		// The OID argument is not read; rawPacket must hold a DER BasicOCSPResponse.
		decode(new DERDecoder(rawPacket));
		// Forces the next encodeTbsResponse to rebuild from the freshly decoded fields instead of
		// returning an older cache; modified flags the inherited whole-object state as changed.
		encodedDirty = true;
		modified = true;
	}
	

	
	/**
	 * Return the DER encoded ResponseData Value.
	 *
	 * @return DER encoded Value
	 */
	public byte[] encodeTbsResponse()
		throws ASN1Exception
	{
		if(encodedDirty || encodedBytes == null)
		{
		    DEREncoder encoder = new DEREncoder();

		    /* ResponseData */
		    int bs = encoder.beginSequence();

		    /* version */
		    if(version > 1) {
			// Only versions above v1 get an explicit [0] field, written as version-1; at 1 nothing
			// is written because v1 is the default.
			int xPos = encoder.beginConstructed(ASN1Tag.contextConstructed(0));
				encoder.writeInt(version-1);
			encoder.endConstructed(xPos);
		    }

		    /* responderId */
		    encoder.writeEncoded(responderId.getEncoded());

		    /* producedAt */
		    if(producedAt == null) producedAt = new Date();
		    // A null producedAt was replaced by the current time just above and that value stays
		    // in the field, so later encodings reuse it.
		    encoder.writeGeneralizedTime(producedAt);
		
		    /* Add the SEQUENCE OF responses */
		    int sos = encoder.beginSequence2();
		    {
			for(int i = 0; i < responses.size(); i++)
			{
			     SingleResponse sr = (SingleResponse) responses.elementAt(i);
			     sr.encode(encoder);
			}
		    }
		    encoder.endConstructed(sos);

		    /* response extensions, if any */
		    if(responseExtensions.size() > 0) {
			int xPos = encoder.beginConstructed(ASN1Tag.contextConstructed(1));
			responseExtensions.encode(encoder);
			encoder.endConstructed(xPos);
		    }
		    encoder.endConstructed(bs);

		    // Caches the result and clears encodedDirty; until it is set again every call returns
		    // this same array.
		    encodedBytes = encoder.toByteArray2();
		    encoder.reset();
		    encodedDirty = false;
		}

		return encodedBytes;
	}
 

    static {
	    // Basic OCSP response type OID, returned by getResponseType and the same value
	    // OCSPResponse.decode compares against to choose BasicResponse.
	    responseTypeOid = new ASN1OID("1.3.6.1.5.5.7.48.1.1");
    }
}
