/*
 * Declares the writing side of the ASN.1 layer: opening and closing constructed values, implicit
 * and expected tags, raw pre-encoded bytes, and one writer for each primitive type. Only the
 * whole-array octet string writer has a body. ASN1Any.writeString picks one of the string writers
 * by tag number.
 */
package com.lordara.asn1;

import java.math.BigInteger;
import java.util.Date;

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

    public abstract void writeAny(ASN1Any value);

    public abstract void writeEncoded(byte[] bytes, int position, int length);

    public abstract void writeEncoded(byte[] bytes);

    public abstract void writeBitString(ASN1BitString bitString);

    public abstract void writeOID(ASN1OID oid);

    public abstract void writeOIDString(String oid);

    public abstract void writePrintableString(String value);

    public abstract void writeBigInteger(BigInteger value);

    public abstract void writeInt(int value);

    public abstract void writeNull();

    public abstract void writeUtcTime(Date value);

    public abstract void writeBoolean(boolean value);

    public void writeOctetString(byte[] bytes)
    {
        // The default hands the whole array on. A null array throws
        // NullPointerException first.
        writeOctetString(bytes, 0, bytes.length);
    }

    /**
     * Subclasses must supply this form. The whole-array writeOctetString above forwards to it with
     * offset 0.
     */
    public abstract void writeOctetString(byte[] value, int offset, int length);

    public abstract void writeGeneralizedTime(Date value);

    public abstract void writeVisibleString(String value);

    public abstract void writeT61String(String value);

    public abstract void writeIA5String(String value);

    public abstract void writeNumericString(String value);

    public abstract void writeEnumerated(int value);

    public abstract void writeBMPString(String value);

    /**
     * ASN1Any.writeString must declare ASN1Exception because it calls this writer.
     */
    public abstract void writeUTF8String(String value) throws ASN1Exception;
}
