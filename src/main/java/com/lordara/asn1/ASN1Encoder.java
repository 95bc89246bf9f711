package com.lordara.asn1;

import java.math.BigInteger;
import java.util.Date;

/**
 * Abstract writer that mirrors ASN1Decoder. ASN1Any.writeString selects among its string writers
 * by tag.
 */
public abstract class ASN1Encoder extends ASN1Tag
{
    public abstract int writeHeader(int paramInt, boolean paramBoolean);

    public abstract void finish();

    public abstract void writeTag(int paramInt);

    public abstract void writeTagAndLength(int paramInt, int[] paramArrayOfInt);

    public abstract void writeAny(ASN1Any paramASN1Any);

    public abstract void writeBitString(ASN1BitString paramASN1BitString);

    public abstract void writeOID(ASN1OID paramASN1OID);

    public abstract void writePrintableString(String paramString);

    public abstract void writeInteger(BigInteger paramBigInteger);

    public abstract void writeUTCTime(Date paramDate);

    public abstract void writeBoolean(boolean paramBoolean);

    public void writeOctetString(byte[] bytes)
    {
        // The default hands the whole array to writeBytes. A null array throws
        // NullPointerException before writeBytes runs.
        writeBytes(bytes, 0, bytes.length);
    }

    public abstract void writeBytes(byte[] paramArrayOfByte, int paramInt1, int paramInt2);

    public abstract int getOffset();

    public abstract int getHeaderLength(boolean paramBoolean);

    public abstract void writeGeneralizedTime(Date paramDate);

    public abstract void writeVisibleString(String paramString);

    public abstract void writeUnsigned(int paramInt);

    public abstract void writeRaw(byte[] paramArrayOfByte);

    public abstract int getCount();

    public abstract int getHeaderSize(int paramInt);

    public abstract int getBodyLength(boolean paramBoolean);

    public abstract void writeT61String(String paramString);

    public abstract int getSize();

    public abstract void pad(int paramInt);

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
