package com.lordara.asn1;

import java.io.InputStream;

/**
 * Only the byte-array constructors turn strict mode on, and setStrict ignores its argument, so DER
 * rules stay in force once set.
 */
public class DERDecoder extends BERDecoder
{
    public DERDecoder (InputStream is)
    {
        super (is);
    }
    
    public DERDecoder (byte [] b)
    {
        this (b, 0, b.length);
    }
    
    public DERDecoder (byte [] b, int off, int len)
    {
        super (b, off, len);
        
        // DER will not allow overriding this
        strict = true;
    }
    
    /**
     * The argument is ignored, so strict mode cannot be switched off or on after construction.
     */
    @Override
    public void setStrict (boolean strict)
    {
        // DER will not allow overriding this
    }
    
    @Override
    public boolean readBoolean ()
    {
        int     val;
        
        readHeader ();
        verifyTag (1); // BOOLEAN
        
        
        
        // Content that is not exactly one octet is rejected before any octet is read.
        if (length != 1)
        {
            throw new ASN1Exception ("Illegal boolean encoding in DER");
        }
        
        val = readByte ();
        
        // DER says this can only be 0 or all 1s
        if (val != 0 && val != 0xFF)
        {
            throw new ASN1Exception ("Illegal boolean encoding in DER");
        }
        
        return (val == 0) ? false : true;
    }
}
