/*
 * Static helpers for tag bytes: the tag number is the low five bits, and context-specific forms
 * set bit 0x80, plus 0x20 when constructed.
 */
package com.lordara.asn1;

public abstract class ASN1Tag
{
    public static String getTagName(int tagNumber)
    {
        return "";
    }

    public static int getTagNumber(int tag)
    {
        return tag & 0x1F;
    }

    public static int contextSpecific(int number)
    {
        return bitOr(128, number);
    }

    public static int contextConstructed(int number)
    {
        return contextSpecific(0xA0 | number);
    }

    public static int bitOr(int left, int right)
    {
        return left | right;
    }
}
