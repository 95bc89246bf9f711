/*
 * Writes each primitive ASN.1 value as a tag byte, a length and its content bytes. Subclasses
 * supply writeByte and writeContent, which are where every output byte goes. setImplicitTag and
 * setExpectedTags must be called just before the write they should affect. The next applyTag
 * consumes both: it swaps in the implicit tag number and checks the final tag byte against the
 * expected list, then clears each.
 */
package com.lordara.asn1;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Base Implementation of BER ASN1Encoder
 * extract common methods here to reduce multi-way inheritance.
 */
public abstract class BaseBEREncoder extends ASN1Encoder {
    /**
     * GeneralizedTime patterns in GMT with three, two, one or no fraction digits.
     * writeGeneralizedTime uses the last one, which gives 14 digits plus 'Z', or 15 bytes.
     */
    private static final String[] timePatterns = {
        "yyyyMMddHHmmss.SSS'Z'",
        "yyyyMMddHHmmss.SS'Z'",
        "yyyyMMddHHmmss.S'Z'",
        "yyyyMMddHHmmss'Z'"
    };

    /**
     * Used only while implicitPending is true; applyTag clears the flag on the next tag it
     * handles.
     */
    protected int implicitTag = 0;
    protected boolean implicitPending = false;
    /**
     * Null means no check; otherwise it holds the allowed values for the next tag byte only.
     */
    protected int[] expectedTags;
    
    /**
     * Write a single byte.
     */
    protected abstract void writeByte(int b);

    // public methods for writing primitive types
    @Override
    public void writeBoolean(boolean value) {
        // BOOLEAN always has length 1. The content is 0xff for true and 0x00 for false.
        writeHeader(false, 1, 1); // BOOLEAN
        
        if (value) {
            writeByte(0xff);
        } else {
            writeByte(0x0);
        } // end if
    }
        
    @Override
    public void writeInt(int value) {
        // Goes through writeBigInteger so that int values get the same minimal two's-complement
        // content as INTEGER.
        writeBigInteger(BigInteger.valueOf(value));
    }
        
    @Override
    public void writeNull() {
        writeHeader(false, 5, 0); // NULL
    }
        
    @Override
    public void writeOctetString(byte[] value, int offset, int length) {
        writeHeader(false, 4, length); // OCTET STRING
        writeContent(value, offset, length);
    }
    
    protected void writeStringWithTag(int tag, String value) {
        // A null string is written as an empty value with length 0 and no content.
        if (value == null) {
            writeHeader(false, tag, 0);
        } else {
            try {
                byte[] bytes;
                
                // ISO8859_1 gives one byte per char, so the header length equals the string
                // length.
                bytes = value.getBytes("ISO8859_1");
                
                int length = bytes.length;
                writeHeader(false, tag, length);
                writeContent(bytes, 0, length);
            } catch (UnsupportedEncodingException uee) {
                
            } // end try
        } // end if
    }

    @Override
    public void setExpectedTags(int tag, int[] tags) {
        expectedTags = tags;        
    }

    @Override
    public void writeAny(ASN1Any value)  {
        // The already encoded bytes are replayed through writeEncoded, so their first byte passes
        // through writeTag and is subject to any pending implicit or expected tag.
        byte[] bytes = value.getEncoded();
        writeEncoded(bytes, 0, bytes.length);
    }
    
    @Override
    public void writeBitString(ASN1BitString bitString) {
        int bits = bitString.getUnusedBits();
        byte[] bytes = bitString.getBytes();
        
        // The length counts the unused-bits byte plus the data, so 3 data bytes give length 4.
        writeHeader(false, 3, bytes.length + 1); // BIT STRING
        writeByte(bits);
        writeContent(bytes, 0, bytes.length);
    }

    @Override
    public void writeOID(ASN1OID oid) {
        byte[] encoded = oid.encode();
        
        if (encoded == null) {
            // throwError always throws, so nothing is written for an OID that fails to encode.
            throwError("Invalid OID");
        } // end if
        
        writeHeader(false, 6, encoded.length); // OBJECT IDENTIFIER
        writeContent(encoded, 0, encoded.length);
    }

    protected void throwWrapped(Exception e) {
        throw new ASN1Exception(e);
    }
    
    protected void throwWrappedWithMessage(Exception e, String message) throws ASN1Exception {
        throw new ASN1Exception(e, message);
    }
    
    protected void throwError(String message) {
        throw new ASN1Exception(message);
    }  
    
    @Override
    public void writePrintableString(String value) {
        writeStringWithTag(19, value);
    }
    
    @Override
    public void writeBigInteger(BigInteger bi) {
        // Trims leading zero bytes while the following byte's top bit is clear. For example, 128
        // gives {0x00, 0x80}; the loop stops because 0x80 has its high bit set, and the zero stays
        // to keep the value positive. The result is 02 02 00 80.
        byte[] bytes = bi.toByteArray();

        int start = 0;

        byte padByte = 0x0;
        
        if (bytes.length > 1) {
            do {
                while (bytes[start] == padByte) {
                    boolean bit = (bytes[start + 1] & 0x80) == 0x80; // check the leading bit
                    
                    if ((padByte == 0x00) & ! bit) {
                        start ++;
                    } else if ((padByte == (byte) 0xff) & bit) {
                        start ++;
                    } else {
                        break;
                    } // end if
                } // end while
            } while (false);
        } // end if

        // Header length and content both cover only the range after the trimmed bytes.
        writeHeader(false, 2, bytes.length - start); // INTEGER
        writeContent(bytes, start, bytes.length - start);
    }
    
    @Override
    public void writeUtcTime(Date value) {
        TimeZone tz = TimeZone.getTimeZone("GMT");
        
        // UTCTime uses a two-digit year in GMT followed by 'Z', which is always 13 bytes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss'Z'");
        sdf.setTimeZone(tz);
        
        String s = sdf.format(value);
        
        try {
            byte[] bytes;
            
            bytes = s.getBytes("ISO8859_1");
            
            writeHeader(false, 23, bytes.length); // UTCTime
            writeContent(bytes, 0, bytes.length);
        } catch (UnsupportedEncodingException uee) {
            
        } // end try


    }
    
    @Override
    public void writeGeneralizedTime(Date value) {
        TimeZone tz = TimeZone.getTimeZone("GMT");
        SimpleDateFormat sdf = new SimpleDateFormat(timePatterns[3]);
        sdf.setTimeZone(tz);

        String value2 = sdf.format(value);
        
        try {
            byte[] bytes;
            bytes = value2.getBytes("ISO8859_1");
            
            writeHeader(false, 24, bytes.length); // GeneralizedTime
            writeContent(bytes, 0, bytes.length);
        } catch (UnsupportedEncodingException uee) {
            
        } // end try
    }

    @Override
    public void writeBMPString(String value) {
        byte[] bytes;
        
        // Two big-endian bytes per char, so the header length is twice the char count.
        bytes = toUtf16Bytes(value.toCharArray());
        
        writeHeader(false, 30, bytes.length); // BMPString
        writeContent(bytes, 0, bytes.length);
    }

    @Override
    public void writeUTF8String(String value) throws ASN1Exception {
        byte[] bytes = null;

        try {
            bytes = value.getBytes("UTF8");
        } catch (Exception e) {
            e.printStackTrace();
            throwWrappedWithMessage(e, "Unsupported Encoding");
        } // end try
        
        // Uses the UTF-8 byte count, which can exceed the char count for non-ASCII text.
        writeHeader(false, 12, bytes.length); // UTF8String
        writeContent(bytes, 0, bytes.length);
    }
    
    /**
     * Splits each char into its high byte then its low byte, so 'A' (0x0041) becomes 00 41.
     */
    protected static byte[] toUtf16Bytes(char[] chars) {
        byte[] bytes = new byte[chars.length * 2];
        
        int index = 0; int p = 0;
        
        while (index < chars.length) {
            bytes[p] = (byte) ((chars[index] & 0xff00) >>> 8);
            bytes[p + 1] = (byte) (chars[index] & 0x00ff);
            
            index ++; p += 2;
        } // end while
        
        return bytes;
    }
    
    protected int writeTag(boolean constructed, int tagNo) {
        // Same as applyTag, but the resulting tag byte is also written out.
        return applyTag(constructed, tagNo, true);
    }

    /**
     * The pending implicit tag replaces tagNo before 0x20 is ORed in, so a constructed value keeps
     * that bit. For example, setImplicitTag(0x80) followed by a SEQUENCE gives 0xA0. The expected
     * list is compared with this final byte and cleared whether or not it matched. Only one tag
     * byte is produced, so tag numbers must fit in one byte.
     */
    protected int applyTag(boolean constructed, int tagNo, boolean usageFlag) {
        if (implicitPending) {
            tagNo = implicitTag;
            implicitPending = false;
        } // end if
        if (constructed) {
            tagNo |= 0x20;
        } // end if

        /* check expected tags to be allowed */
        if (expectedTags != null) {
            boolean found = false;
            int tstLen = expectedTags.length;
            int tag;

            for (int i = 0; i < tstLen; i++) {
                tag = expectedTags[i];
                if (tagNo == tag) {
                    found = true;
                    break;
                } // end if
            } // end for

            expectedTags = null;
            
            if (! found) {
                throwError("Unexpected Tag : " + ASN1Tag.getTagName(tagNo));
            } // end if
        } // end if
        
        if (usageFlag) {
            writeByte(tagNo);
        } // end if

        return tagNo;
    }

    protected void writeHeader(boolean beConstructed, int tagNo, int length) {
        writeTag(beConstructed, tagNo);
        writeLength(length);
    }

    protected void writeLength(int length) {
        // Zero gets a single 0x00 byte, and -1 gets 0x80, the indefinite-length marker.
        if (length == 0) {
            writeByte(0x0);
        } else if (length == -1) {
            writeByte(0x80);
        } else if (length < 128) {
            writeByte(length);
        } else {
            
            // Holds the length big-endian. n is the number of significant bytes and puts is the
            // index of the first of them. For example, 300 (0x012C) gives n=2 and puts=2, which
            // writes 0x82 0x01 0x2C. The length bytes go through writeContent, not writeByte.
            byte[] lenBuf = {
                (byte) (length >>> 24),
                (byte) ((length >>> 16) & 0xff),
                (byte) ((length >>> 8) & 0xff),
                (byte) (length & 0xff)
            };

            int n, puts = 4;

            if (length > 0xff) {
                if (length > 0xffff) {
                    if (length > 0xffffff) {
                        n = 4;
                        puts = 0;            
                    } else {
                        n = 3;
                        puts = 1;
                    } // end if
                } else {
                    n = 2;
                    puts = 2;
                } // end if
            } else {
                n = 1;
                puts = 3;
            } // end if (length > 0x7f)
            writeByte(n | 0x80);
            writeContent(lenBuf, puts, n);
        } // end if
    }

    protected abstract void writeContent(byte[] bytes, int offset, int length);

    public void writeEncoded(byte[] bytes, int position, int length) {
        // Rejects a negative position or length, and a length above the array size, before any
        // byte is written.
        if (position < 0 || length > bytes.length || length - position < 0 || length < 0) {
            throwWrapped(new IndexOutOfBoundsException());
        } // end if
        
        // A zero length writes nothing. Otherwise the first byte is treated as the tag, with its
        // constructed bit read from 0x20, and passes through writeTag. The remaining length minus
        // 1 bytes, including the encoded length, are copied raw.
        if (length != 0) {
            int flag = ((bytes[position] & 0x20) != 0 ? 1 : 0);

            writeTag(flag == 1, bytes[position] & 0xff);

            writeContent(bytes, position + 1, length - 1);
        } // end if
    }

    @Override
    public void writeEncoded(byte[] bytes) {
        writeEncoded(bytes, 0, bytes.length);
    }

    @Override
    public void writeT61String(String value) {
        writeStringWithTag(20, value);
    }
    
    @Override
    public void writeIA5String(String value) {
        writeStringWithTag(22, value);
    }
    
    @Override
    public void writeNumericString(String value) {
        writeStringWithTag(18, value);        
    }
    
    @Override
    public void writeVisibleString(String value) {
        writeStringWithTag(26, value);
    }
    
    @Override
    public void writeEnumerated(int value) {
        // Uses the same leading-zero trimming as writeBigInteger, under tag 10.
        byte[] bytes = BigInteger.valueOf(value).toByteArray();
        
        int start = 0;

        byte padByte = 0x0;
            
        if (bytes.length > 1) {
            do {
                while (bytes[start] == padByte) {
                    boolean bit = (bytes[start + 1] & 0x80) == 0x80; // check the leading bit
                        
                    if ((padByte == 0x00) & ! bit) {
                        start ++;
                    } else if ((padByte == (byte) 0xff) & bit) {
                        start ++;
                    } else {
                        break;
                    } // end if
                } // end while
            } while (false);
        } // end if
        
        writeHeader(false, 10, bytes.length - start); // ENUMERATED
        writeContent(bytes, start, bytes.length - start);
    }
    
    @Override
    public void setImplicitTag(int tag) {
        // Takes effect at the next applyTag only, which resets implicitPending.
        implicitPending = true;
        implicitTag = tag;
    }

    public void writeOIDString(String oid) {
        writeOID(new ASN1OID(oid));
    }
}
