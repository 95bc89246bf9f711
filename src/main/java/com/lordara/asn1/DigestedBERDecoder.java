/*
 * BERDecoder subclass whose only constructor, which is protected, passes a null byte array.
 */
package com.lordara.asn1;

public class DigestedBERDecoder extends BERDecoder
{
    protected DigestedBERDecoder ()
    {
        super ((byte[]) null);
    }
}
