/*
 * Declares the reading side of the ASN.1 layer: peeking at tags, opening and closing constructed
 * values, checking optional and implicit tags, and one reader for each primitive type. Subclasses
 * such as DERDecoder supply all of it, and the static tag helpers come from ASN1Tag.
 */
package com.lordara.asn1;

import java.math.BigInteger;
import java.util.Date;

/**
 * Abstract reader over an encoding. ASN1Any.readStringTagged calls peekByte first and then the
 * string reader that matches the returned tag number.
 */
public abstract class ASN1Decoder extends ASN1Tag
{
    /**
     * readStringTagged compares the result directly with universal tag numbers such as 12 or 30,
     * without masking the class or constructed bits.
     */
    public abstract int peekByte();

    public abstract int beginSequence();

    public abstract int beginSequenceOf();

    public abstract int beginSet();

    public abstract int beginSetOf();

    public abstract int beginExplicit(int tag);

    public abstract boolean endConstructed(int level);

    public abstract int readTagIn(int[] tags);

    public abstract void setStrict(boolean flag);

    public abstract boolean isStrict();

    public abstract void setImplicitTag(int tag);

    public abstract boolean checkOptionalTag(int tag_no);

    public abstract boolean checkTagImplicit(int tag_no);

    public abstract void skipValue();

    public abstract boolean readBoolean();

    public abstract BigInteger readBigInteger();

    public abstract void readNull();

    public abstract int readInt();

    public abstract int readEnumerated();

    public abstract Date readUtcTime();

    public abstract Date readGeneralizedTime();

    public abstract ASN1OID readOID();

    /**
     * ASN1Any.readStringTagged turns this result into hex text rather than returning the bytes.
     */
    public abstract byte[] readOctetString();

    public abstract ASN1BitString readBitString();

    public abstract String readPrintableString();

    public abstract String readVisibleString();

    public abstract String readT61String();

    public abstract String readIA5String();

    public abstract String readNumericString();

    public abstract String readBMPString();

    public abstract String readUTF8String();

    public abstract ASN1Any readAny();

    public abstract byte[] readContent();
}
