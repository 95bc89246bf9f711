package com.lordara.asn1;

import java.math.BigInteger;
import java.util.Date;

/**
 * Abstract writer that mirrors ASN1Decoder. ASN1Any.writeString selects among its string writers
 * by tag.
 */
public abstract class ASN1Encoder extends ASN1Tag
{
    public abstract int beginConstructed(int tag, boolean isPrimitive);

    public abstract int beginConstructed(int tag);

    public abstract void endConstructed(int encoderId);

    public abstract int beginSequence();

    public abstract int beginSequence2();

    public abstract int beginSequence(boolean checkempty);

    public abstract int beginSet();

    public abstract int beginSet(boolean checkempty);

    public abstract void setImplicitTag(int tag);

    public abstract void setExpectedTags(int tag, int[] tags);

    public abstract void writeAny(ASN1Any paramASN1Any);

    public abstract void writeEncoded(byte[] bytes, int position, int length);

    public abstract void writeEncoded(byte[] bytes);

    public abstract void writeBitString(ASN1BitString paramASN1BitString);

    public abstract void writeOID(ASN1OID paramASN1OID);

    public abstract void writeOIDString(String oid);

    public abstract void writePrintableString(String paramString);

    public abstract void writeBigInteger(BigInteger paramBigInteger);

    public abstract void writeInt(int value);

    public abstract void writeNull();

    public abstract void writeUtcTime(Date paramDate);

    public abstract void writeBoolean(boolean paramBoolean);

    public void writeOctetString(byte[] bytes)
    {
        // The default hands the whole array on. A null array throws
        // NullPointerException first.
        writeOctetString(bytes, 0, bytes.length);
    }

    public abstract void writeOctetString(byte[] value, int offset, int length);

    public abstract void writeGeneralizedTime(Date paramDate);

    public abstract void writeVisibleString(String paramString);

    public abstract void writeT61String(String paramString);

    public abstract void writeIA5String(String paramString);

    public abstract void writeNumericString(String paramString);

    public abstract void writeEnumerated(int paramInt);

    public abstract void writeBMPString(String paramString);

    /**
     * This is the only string writer that declares ASN1Exception, which is why ASN1Any.writeString
     * declares it too.
     */
    public abstract void writeUTF8String(String paramString) throws ASN1Exception;
}
