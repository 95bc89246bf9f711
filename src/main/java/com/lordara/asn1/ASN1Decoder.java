package com.lordara.asn1;

import java.math.BigInteger;
import java.util.Date;

/**
 * Abstract reader over an encoding. ASN1Any.readStringTagged calls readTag first and then the
 * string reader that matches the returned tag number.
 */
public abstract class ASN1Decoder extends ASN1Tag
{
    /**
     * The result is compared against universal tag numbers such as 12, 19 or 30, so
     * implementations must return the tag in that form.
     */
    public abstract int readTag();

    public abstract int readLength(int paramInt);

    public abstract int readLengthInto(int[] paramArrayOfInt);

    public abstract void setExplicit(boolean paramBoolean);

    public abstract void skipValue();

    public abstract boolean hasTag(int paramInt);

    public abstract void seekTo(int paramInt);

    public abstract boolean atEnd();

    public abstract boolean hasMore();

    public abstract boolean isTagged(int paramInt);

    public abstract int remaining();

    public abstract boolean isTagNumber(int paramInt);

    public abstract BigInteger readInteger();

    public abstract void readNull();

    public abstract int readInt();

    public abstract Date readUTCTime();

    public abstract Date readGeneralizedTime();

    public abstract ASN1OID readOID();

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

    public abstract byte[] readRawBytes();

    public abstract int getPosition();

    public abstract int getLimit();

    public abstract int getDepth();
}
