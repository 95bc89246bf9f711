/*
 * Contract for objects that write themselves through an ASN1Encoder.
 */
package com.lordara.asn1;

public abstract interface ASN1EncType
{
    public abstract void encode(ASN1Encoder encoder) throws ASN1Exception;
}
