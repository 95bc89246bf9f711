/*
 * Models an OCSP request: decode reads the TBSRequest fields and the optional signature block, and
 * encode writes them back. The TBSRequest part comes from encodeTbsRequest, which caches its bytes
 * in encoded2 and rebuilds only when encodedDirty is set or no cache exists. getEncoded wraps
 * encode and caches the whole request in the inherited encoded field, rebuilding when
 * encodedDirty, modified or a missing cache calls for it. The signature block is written only when
 * both signature and signatureAlgorithm are non-null.
 */
package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Extensions;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.x509.Certificates;

import java.security.cert.X509Certificate;
import java.util.Vector;

public class OCSPRequest  extends ASN1Object {
	  

    /**
     * Stored one above the wire INTEGER, as in BasicResponse: 1 means v1 and is never written.
     */
    private int version = 1;    //version  optional(디폴트 값은 v1(0) )
    private boolean encodedDirty = false;
    /**
     * Cached DER of the TBSRequest only; reused by encodeTbsRequest until encodedDirty is set.
     */
    private byte[] encoded2=null;
	public X509Certificate signerCertificate = null;


	private String hashAlgorithm = "SHA256";

    /**
     * Cleared when absent on decode; encodeTbsRequest writes the [1] field only if it is
     * non-empty.
     */
    private GeneralName requestorName = new GeneralName() ; //requestorName optional
    private Vector requestList = new Vector();   //requestList
	private Extensions requestExtensions = new Extensions();//request Extensions    optional

	/**
	 * Null until a signed request is decoded, so a new request encodes without the [0] signature
	 * block even though signature starts non-null.
	 */
	private AlgorithmID	signatureAlgorithm = null;	//signature Algorithm
	private ASN1BitString	signature = new ASN1BitString();	// signatrue
	private Certificates	certificates = new Certificates() ;

	@Override
	public void decode(ASN1Decoder decoder) throws ASN1Exception {

		// Outer OCSPRequest SEQUENCE, then the TBSRequest SEQUENCE inside it; they are closed in
		// reverse order below.
		int sOfs = decoder.beginSequence();
        int tbsOfs = decoder.beginSequence();

		// version (optional)
		if(decoder.checkTagImplicit(ASN1Tag.contextSpecific(0)))
			version = 1;
		else {
			int offset2 = decoder.beginExplicit(ASN1Tag.contextConstructed(0));
			version= decoder.readInt();
			version++;
			decoder.endConstructed(offset2);
		}
		//requestName (optional)
		if(decoder.checkOptionalTag(ASN1Tag.contextSpecific(1))) {
			// A true result means no [1] requestorName, so it is cleared to keep encode from
			// writing data left by an earlier decode.
			requestorName.clear();
		} else {
			int offset = decoder.beginExplicit(ASN1Tag.contextConstructed(1));
			requestorName.decode(decoder);
			decoder.endConstructed(offset);
		}

        //request List
        requestList.clear();;
		int offset1 = decoder.beginSequenceOf();
		// Decodes one Request per pass until the SEQUENCE OF is exhausted; requestList was cleared
		// first.
		while( !decoder.endConstructed(offset1) ) {
			/* SEQUENCE */
			Request request = new Request();
			request.decode(decoder);
			requestList.addElement(request);
		}
		// requestExtensions (optional)
		requestExtensions.clear();
		if(!decoder.checkOptionalTag(ASN1Tag.contextSpecific(2)))
		{
			int tOfs2=decoder.beginExplicit(ASN1Tag.contextConstructed(2));
			requestExtensions.decode(decoder);
			decoder.endConstructed(tOfs2);
		}
		// TBSRequest ends here; what follows is the optional signature, outside the to-be-signed
		// bytes.
		decoder.endConstructed(tbsOfs);
		// optionalSignature ::= signatrueAlgorithm , signatrue, Certificates(optional:client)
        certificates.clear();
		// No [0] signature: both fields become null, so encode leaves out the whole block on
		// round-trip.
		if(decoder.checkOptionalTag(ASN1Tag.contextSpecific(0))) {
			signature = null;
			signatureAlgorithm = null;
		}
		else {
			int offset = decoder.beginExplicit(ASN1Tag.contextConstructed(0));
			// The signature is [0] EXPLICIT around a SEQUENCE of algorithm, BIT STRING and
			// optional [0] certs; the closes below run inner first, then outer.
			int bSeq = decoder.beginSequence();
			// Created on the first signed decode and reused afterwards.
			if ( signatureAlgorithm == null ) signatureAlgorithm =new  AlgorithmID();
			signatureAlgorithm.decode(decoder);
            signature = decoder.readBitString();

			if(!decoder.checkOptionalTag(ASN1Tag.contextSpecific(0)))
			{
				int offset2 = decoder.beginExplicit(ASN1Tag.contextConstructed(0));
				certificates.decode(decoder);
				decoder.endConstructed(offset2);
			}
			decoder.endConstructed(bSeq);
			decoder.endConstructed(offset);
		}
		
		decoder.endConstructed(sOfs);
	 }

    @Override
    public void encode(ASN1Encoder encoder) throws ASN1Exception {
        int seqOff=encoder.beginSequence();

		encoder.writeEncoded(encodeTbsRequest());
		// Both must be present; a decoded unsigned request, with both null, encodes as the
		// TBSRequest alone.
		if ( signature != null && signatureAlgorithm != null) {
			int offset=encoder.beginConstructed(ASN1Tag.contextConstructed(0));
			int bSeq = encoder.beginSequence();
			signatureAlgorithm.encode(encoder);
			encoder.writeBitString(signature);
			// Certs are written only when at least one exists.
			if(certificates.size() > 0) {
				int offset2 =encoder.beginConstructed(ASN1Tag.contextConstructed(0));
				certificates.encode(encoder);
				encoder.endConstructed(offset2);
			}
			encoder.endConstructed(bSeq);
			encoder.endConstructed(offset);
		}	
		encoder.endConstructed(seqOff);
     }

	public byte[] encodeTbsRequest() throws ASN1Exception {

        if (encodedDirty || encoded2 == null)
		{
		    DEREncoder encoder = new DEREncoder();
            int seqOff = encoder.beginSequence();
            //  version optional version  v1(0)     version in TBSCertificate is default v1
            if (version > 1) {
                // Example: version 2 writes [0] { INTEGER 1 }; version 1 writes nothing.
                int offset = encoder.beginConstructed(ASN1Tag.contextConstructed(0));
                encoder.writeInt(version-1);
                encoder.endConstructed(offset );
            }

            //   requestName GeneralName,
            if (!requestorName.isEmpty()) {
                int offset = encoder.beginConstructed(ASN1Tag.contextConstructed(1));
                requestorName.encode(encoder);
                encoder.endConstructed(offset );
            }

    	     //  request
		     int offset = encoder.beginSequence2();
		     for(int i = 0; i < requestList.size(); i++)
		     {
		         Request perRequest = (Request) requestList.elementAt(i);
		         perRequest.encode(encoder);
		     }
	     	encoder.endConstructed(offset );
            //    requestExtensions optional
			if(requestExtensions.size() > 0) {
				offset = encoder.beginConstructed(ASN1Tag.contextConstructed(2));
				requestExtensions.encode(encoder);
				encoder.endConstructed(offset );
			}
           encoder.endConstructed(seqOff );
			
		    // encodedDirty stays false after this, so later field changes must set it before they
		    // appear in the TBS bytes.
		    encoded2 = encoder.toByteArray2();
		    encodedDirty = false;
        }
		return encoded2;
	}
   
  	@Override
  	public byte[] getEncoded() throws ASN1Exception
	{
		// Setting modified rebuilds the outer structure, but encode still reuses encoded2 unless
		// encodedDirty is also set.
		if (encodedDirty || modified || encoded == null)
		{
            DEREncoder encoder = new DEREncoder();
		    encode(encoder);
		    
		    encoded = encoder.toByteArray2();
		    encoder.reset();
		    // Only modified is cleared here; encodedDirty is left for encodeTbsRequest to reset.
		    modified = false;
		}
		return encoded;
	}
}
