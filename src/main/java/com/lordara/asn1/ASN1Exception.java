package com.lordara.asn1;

/**
 * Unchecked error of the ASN.1 encoders and decoders and of the types built on them.
 */
public class ASN1Exception extends RuntimeException
{
    public ASN1Exception()
    {
        super();
    }

    public ASN1Exception(String message)
    {
        super(message);
    }

    public ASN1Exception(Throwable cause)
    {
        super(cause);
    }

    public ASN1Exception(Throwable cause, String message)
    {
        super(message, cause);
    }
}
