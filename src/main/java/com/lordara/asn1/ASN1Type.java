/*
 * Adds decoding from an ASN1Decoder to ASN1EncType's encoding, plus serialization.
 */
package com.lordara.asn1;

import java.io.Serializable;

public abstract interface ASN1Type extends ASN1EncType, Serializable
{
    public abstract void decode(ASN1Decoder decoder)
        throws ASN1Exception;
}
