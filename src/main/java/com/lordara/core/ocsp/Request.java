package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.Extensions;

/**
 * RFC 2560 Request Objects contains a CertID object and optional request Extensions.
 *
 */
public class Request extends ASN1Object
{

    /*
    * Request ::=      SEQUENCE {
    *          reqCert                    CertID,
    *      singleRequestExtensions    [0] EXPLICIT Extensions OPTIONAL }
    */
    Extensions requestExtensions;
    CertID certId ;

    public Request() {
        requestExtensions = new Extensions();  // If empty, no extensions.
	certId = new CertID();
    }

    /**
    * Decode ASN.1 encoded value into Request structure.
    * @param decoder ASN.1 decoder.
    */
    @Override
    public void decode(ASN1Decoder decoder)
    {
        int bs = decoder.beginSequence();
        {

            certId.decode(decoder);

            /* Request Extensions */
            requestExtensions.clear();
	    
            if(!decoder.checkOptionalTag(ASN1Tag.contextSpecific(0)))
            {
                int eOff = decoder.beginExplicit(ASN1Tag.contextConstructed(0));
                requestExtensions.decode(decoder);
		decoder.endConstructed(eOff);
            }
        }
        decoder.endConstructed(bs);
    }

    /**
    * Encode this Request into a ASN.1 value.
    * @param encoder ASN encoder.
    * @exception ASN1Exception If encoding was not succeful..
    */
    @Override
    public void encode(ASN1Encoder encoder)
	throws ASN1Exception
    {
        int	bs = encoder.beginSequence();
	{
	    certId.encode(encoder);

           /*  Encode the extensions. */

            if(requestExtensions.size() > 0) {
                int eOff = encoder.beginConstructed(ASN1Tag.contextConstructed(0));
		{
		    requestExtensions.encode(encoder);
		}
		encoder.endConstructed(eOff);
            }
        }
        encoder.endConstructed(bs);
    }

}
