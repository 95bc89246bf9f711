package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1OID;

/**
 * RAWResponse returns the OCSP response as it's received
 * from an OCSP responder. It is used instead of the 
 * BasicResponse for other response types.
 *
 */
public class RAWResponse implements OCSPResponseType
{
    protected ASN1OID responseType    = null;
    protected byte[]   encodedResponse= null;

    public RAWResponse()
    {}

    @Override
    public ASN1OID getResponseType()
    {
        return (ASN1OID)responseType.clone();
    }

    public void load(ASN1OID type, byte[] encoding)
    {
        responseType = (ASN1OID) type.clone();
        encodedResponse = encoding;
    }

    @Override
    public byte[] getEncoded()
    {
        return encodedResponse;
    }

}
