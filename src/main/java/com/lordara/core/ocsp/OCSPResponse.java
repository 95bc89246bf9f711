package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;

import java.io.InputStream;

public class OCSPResponse extends ASN1Object  {

	/*
	 *
	 *  OCSPResponse ::= SEQUENCE {
	 *  	responseStatus		OCSPResponseStatus,
	 * 	responseBytes		[0] EXPLICIT OCSPResponseBytes OPTIONAL
	 *  }
	 */
	 
	private int		 responseStatus;
	private OCSPResponseType		 responseBytes;
	
	/*
	 *
	 -- OCSPResponseStatus ::= ENUMERATED {
	 --     successful            (0),  --Response has valid confirmations
	 --     malformedRequest      (1),  --Illegal confirmation request
	 --     internalError         (2),  --Internal error in issuer
	 --     tryLater              (3),  --Try again later
	 --     			     (4),  --must be unused
	 --     sigRequired	     (5),  --Must sign the request
	 --     unauthorized	     (6),  --Request unauthorized
	 --     responseNotSupported  (7)   --Response not supported!
	 -- }
	 -- OCSPResponseBytes ::= SEQUENCE {
	 --     responseType          OBJECT IDENTIFIER,
	 --     response              OCTET STRING 
	 -- }
	 */

	/**
	 *   Create empty package with default values.
	 */
	public OCSPResponse()
	{
	    modified = true;
	    responseStatus = 0;
	    responseBytes = null;
	}

	/**
	 *   Load the OCSP package from the stream. If the
	 *   stream is in other format then the concrete subclass
	 *   will fail, but it is up to the user to set 
	 *   the correct mode of the package.
	 *
	 *   @param is            Stream containing DER encoded package.
	 *   @exception    ASN1Exception        If stream did not contain
	 *                                    the correct input value.
	 */
	public  OCSPResponse(InputStream is)
	    throws ASN1Exception
	{
	    this();

	    DERDecoder decoder = new DERDecoder(is);

	    decode(decoder);
	    modified = true;
	}

	/**
	 *   Load the OCSP package from a byte array. If the
	 *   data is in other format then the concrete subclass
	 *   will fail, but it is up to the user to set 
	 *   the correct mode of the package.
	 *
	 *   @param  rawPacket       OCSP package in raw format (BasicResponse, Sequence.)
	 *   @exception    ASN1Exception        If data did not contain
	 *                                    the correct input value.
	 */
	public  OCSPResponse(byte[] rawPacket)
	    throws ASN1Exception
	{
	    this();
	    DERDecoder decoder = new DERDecoder(rawPacket);
	    decode( decoder );
	    encoded = rawPacket.clone();
	    modified = false;
	}

	@Override
	public void decode(ASN1Decoder decoder)
		throws ASN1Exception
	{
		int bSeq = decoder.beginSequence();

		responseStatus = decoder.readEnumerated();		
		if(decoder.checkOptionalTag(ASN1Tag.contextSpecific(0)))
			responseBytes = null;
        else {
			
			int eOff = decoder.beginExplicit(ASN1Tag.contextConstructed(0));
    			int bytesSeq = decoder.beginSequence();
    			ASN1OID oid = decoder.readOID();
    			byte[] packet = decoder.readOctetString();
    			if(oid.equals("1.3.6.1.5.5.7.48.1.1")) {
    			    BasicResponse rep = new BasicResponse();
    			    rep.parse(oid, packet);
    			    responseBytes = rep;
    			} else {
        		    RAWResponse rep = new RAWResponse();
        		    rep.load(oid, packet);
        		    responseBytes = rep;
    			}
		    decoder.endConstructed(bytesSeq);
		    decoder.endConstructed(eOff);
        }
		decoder.endConstructed(bSeq);
	}

	@Override
	public void encode(ASN1Encoder encoder)
		throws ASN1Exception
	{
		int bSeq = encoder.beginSequence();

		encoder.writeEnumerated(responseStatus);		
		if(responseBytes != null)
		{
			int eOff = encoder.beginConstructed(ASN1Tag.contextConstructed(0));
    			int bytesSeq = encoder.beginSequence();
    			    encoder.writeOID(responseBytes.getResponseType());
    			    encoder.writeOctetString( responseBytes.getEncoded() );
    			encoder.endConstructed(bytesSeq);
			encoder.endConstructed(eOff);
        }
		encoder.endConstructed(bSeq);
	}
}
