/*
 * Wraps one already encoded ASN.1 value as raw bytes and converts between Java strings and eight
 * universal string types. readStringTagged peeks at the tag, calls the matching ASN1Decoder reader
 * and reports the tag it used. writeString goes the other way, taking the tag from a hint or from
 * ASN1StringFactory.getStringTag. OCTET STRING content is carried as hex text in both directions.
 * getStringValue runs readString over a new DERDecoder built on the stored bytes.
 */
package com.lordara.asn1;

import com.lordara.cryptox.util.Hex;

import java.io.Serializable;
import java.util.Arrays;

public class ASN1Any
    implements Serializable
{
    /**
     * The stored encoding is not copied: the constructor keeps the passed array, and both getBytes
     * and getEncoded return it as is.
     */
    private byte[] encoded;

    public ASN1Any()
    {
        this.encoded = null;
    }

    public ASN1Any(byte[] inb)
    {
        this.encoded = inb;
    }

    public static String readString(ASN1Decoder der)
    {
         return readStringTagged(der, new int[1]);
    }

    /**
     * inTag needs at least one slot. On success inTag[0] holds the universal tag that was read:
     * 4, 12, 18, 19, 20, 22, 26 or 30. Any other tag ends in ASN1Exception, even though the method
     * declares no checked exception.
     */
    public static String readStringTagged(ASN1Decoder der, int[] inTag)
    {
        // Matching the peeked byte against bare tag numbers works because a universal, primitive
        // identifier octet equals its tag number. A constructed form such as 0x24 falls through to
        // the default.
        int kind = der.peekByte();
        switch (kind)
        {
            case 4:
                String octets = Hex.toWrappedHex(der.readOctetString());
                inTag[0] = kind;
                return octets;
            case 12:
                String utf8 = der.readUTF8String();
                inTag[0] = kind;
                return utf8;
            case 19:
                String printable = der.readPrintableString();
                inTag[0] = kind;
                return printable;
            case 26:
                String visible = der.readVisibleString();
                inTag[0] = kind;
                return visible;
            case 22:
                String ia5 = der.readIA5String();
                inTag[0] = kind;
                return ia5;
            case 20:
                String t61 = der.readT61String();
                inTag[0] = kind;
                return t61;
            case 18:
                String numeric = der.readNumericString();
                inTag[0] = kind;
                return numeric;
            case 30:
                String bmp = der.readBMPString();
                inTag[0] = kind;
                return bmp;
            default:
                break;
        }
        // sneakyThrow never returns normally. The throw keyword is there so the compiler accepts
        // that the method ends here. T is inferred as RuntimeException, so no throws clause is
        // needed.
        throw sneakyThrow(new ASN1Exception("Unsupported String Type : " + kind));
    }

    public static void writeString(ASN1Encoder enc, String s, int tagHint)
        throws ASN1Exception
    {
        // getStringTag only yields 12, 18, 19, 22 or 26, so the T61, BMP and OCTET STRING cases
        // are reached only through a positive tagHint.
        int tag = (tagHint > 0) ? tagHint : ASN1StringFactory.getStringTag(s);
        switch (tag)
        {
        case 22: /* ia5string */
            enc.writeIA5String(s);
            break;
        case 18: /* numericstring */
            enc.writeNumericString(s);
            break;
        case 19: /* printablestring */
            enc.writePrintableString(s);
            break;
        case 26: /* visiblestring */
            enc.writeVisibleString(s);
            break;
        case 20: /* T61string */
            enc.writeT61String(s);
            break;
        case 12: /* utf8string */
            enc.writeUTF8String(s);
            break;
        case 30: /* bmpstring */
            enc.writeBMPString(s);
            break;
        case 4:
            enc.writeOctetString(Hex.fromHexString(s));
            break;
        }
    }

    public byte[] getBytes()
    {
        return this.encoded;
    }

    public String getStringValue()
    {
        ASN1Decoder der = getDecoder();
        return (der != null) ? readString(der) : null;
    }

    public ASN1Decoder getDecoder()
    {
        return (this.encoded != null) ? new DERDecoder(this.encoded) : null;
    }

    public byte[] getEncoded()
    {
        return this.encoded;
    }

    /**
     * Also equals a raw byte array with the same content. Two null encodings count as equal under
     * Arrays.equals.
     */
    public boolean equals(Object be)
    {
        if ((be instanceof ASN1Any))
            return Arrays.equals(this.encoded, ((ASN1Any)be).getBytes());
        if ((be instanceof byte[]))
            return Arrays.equals(this.encoded, (byte[])be);
        return false;
    }

    /* Throws a checked exception from a method that does not declare it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
