package com.lordara.asn1;

/**
 * A value holds characters that the named ASN.1 string type can't carry.
 */
public class IllegalCharactersException extends ASN1Exception
{
    public IllegalCharactersException(String stringClass, String value)
    {
        super("illegal characters for " + stringClass + ": " + value);
    }
}
