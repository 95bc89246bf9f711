package com.lordara.asn1.util;

import java.io.ByteArrayOutputStream;

/**
 * A ByteArrayOutputStream whose buffer and count can be read without a copy.
 */
public class ASN1ByteArrayOutputStream extends ByteArrayOutputStream
{
    public byte[] getBuffer()
    {
        return buf;
    }

    public int getCount()
    {
        return count;
    }
}
