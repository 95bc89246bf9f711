package com.lordara.asn1;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;
import java.util.TimeZone;

/**
 * This class implements the BER Decoding Rules.
 *
 */
public class BERDecoder extends ASN1Decoder {
    
    /**
     * Indicates the current tag type.
     */
    protected int tag;
    
    /**
     * Indicates the current length.
     */
    protected int length;
    
    /**
     * Indicates the current tag encoding type.
     */
    protected boolean constructed;
    
    /**
     * Indicates the strict mode.
     */
    protected boolean strict = false;
    
    /**
     * DecodeBuffer
     */
    protected PushbackInputStream input;
    
    /**
     * Indicates how many bytes has read.
     */
    protected int bytesRead;
    
    /**
     * It keeps current decoding status.
     */
    protected Stack statusStack;
    
    /**
     * Implicit Tag for Implicit Tagged Values
     */
    protected int implicitTag;
      

    private void skipBytes(long length) throws IOException {
        while (length > 0) {
            long skipped = input.skip(length);
            if (skipped <= 0) {
                if (input.read() < 0) {
                    throwError("EOS");
                } // end if
                skipped = 1;
            } // end if
            length -= skipped;
            bytesRead += skipped;
        } // end while
    }
    
    private boolean matchStackLevel(int level, boolean isSequence) {
        boolean result = false;
        
        if (statusStack.size() != level) {
            result = false;
        } else {
            DecStatus stat = (DecStatus) statusStack.peek();

            if (stat.isIndefinite()) {
                int hByte = readByte();
                int lByte = readByte();
                
                if (hByte == 0x0 && lByte == 0x0) {
                    if (! isSequence) {
                        unreadByte(lByte);
                        unreadByte(hByte);
                    } // end if
                    result = true;
                } else {
                    unreadByte(lByte);
                    unreadByte(hByte);
                    result = false;
                } // end if
            } else {
                if (stat.isComplete(bytesRead)) {
                    result = true;
                } else {
                    result = false;
                } // end if
            } // end if

            if (result) {
                if (isSequence) {
                    statusStack.pop();
                } // end if
            } // end if

        } // end if
        
        return result;
    }
    
    private char[] decodeChars(byte[] bs, int pos, int len) {
        char[] chars = new char[len / 2];
        
        int currentPos = pos;
        int index = 0;
        
        while (currentPos < pos + len) {
            chars[index] = (char) (((char)bs[currentPos] << 8) | ((char) bs[currentPos + 1] & 0x00ff));

            currentPos += 2; index ++;
        } // end while
        
        return chars;
    }
    
    /**
     * Read DER Header from this decoder stream.
     *
     * @exception ASN1Exception if header is corrupted.
     */
    protected boolean readHeader() {
        int count = 0;
        tag = readByte();
        
        if ((tag & 0x20) != 0) {
            constructed = true;
        } else {
            constructed = false;
        } // end if
        
        int b = readByte();
        
        if (b == 0x80) {
            length = -1;
            
            if (strict) {
                throwError("INDEF encoding occured");
            } // end if
        } else if ((b & 0x80) == 0) {
            length = b & 0xff;
        } else {
            length = 0;
            int temp = b & 0x7f;
            
            if (temp > 4) {
                throwError("Invalid length encoding");
            } // end if
            
            while (count < temp) { // extract length
                length = length << 8;
                length = length | (readByte() & 0xff);
                count++;
            }
            
            if (length < 0) {
                throwError("Invalid length encoding");
            } // end if
         
        } // end if
        
        return true;
    }
    
    /**
     * This member function is for facilitating enc/decoding.
     * Push current decoding context into status stack.
     */
    protected void pushStatus() {
        DecStatus stat = new DecStatus(tag, length, bytesRead);
        statusStack.push(stat);
    }
    
    public int beginSet() {
        readHeader();
        verifyTag(49); // constructed SET
        pushStatus();
        return statusStack.size(); 
    }
    
    /**
 * This method reads coded length.
 */
public int readEncodedLength() {
    
    int len = readLength();
    if (len != -1) {        // if length not indefinite...
        if (len > 127) {
            if (len > 255) {
                if (len > 65535) {
                    if (len > 16777215) {
                        len += 6;   // 4byte
                    } else {
                        len += 5;   // 3byte
                    }
                } else {
                    len += 4;   // 2byte
                }
            } else {            // 1byte
                len += 3;
            }
        } else {                // 0byte
            len += 2;
        }
    }
    
    return(len);
}

    /**
 * This method reads decoded length.
 */
public int readLength() {
    int len = 0;
    int[] temp = new int[6];
    int bytes = 2, i;
    
    temp[0] = readByte();
    temp[1] = readByte();
    
    if(temp[1] == 0x80){             /* inderterminate */
        len = -1;
        if (strict) {
            throwError("INDEF encoding occured");
        } // end if
    }
    else if((temp[1] & 0x80) == 0) {     /* 0 byte */
        len = temp[1] & 0xff;
    }
    else {
        int exLen = temp[1] & 0x7f;
        if (exLen > 4) {
            throwError("Invalid length encoding");
        }
        for(i=0; i<exLen; i++) {
            temp[bytes] = readByte();
            len <<= 8;
            len |= (temp[bytes] & 0xff);
            bytes++;
        }
        if (len < 0) {
            throwError("Invalid length encoding");
        }
    }
    
    bytes--;
    for(i=bytes; i>=0; i--) {
        unreadByte(temp[i]);
    }

    
    return len;
}

    @Override
    public int peekByte() {
        int next = readByte();
        unreadByte(next);
        return next;
    }
    
    @Override
    public int beginExplicit(int tag) {
        readHeader();
        verifyTag(tag | 0x20);
        pushStatus();
        return statusStack.size();
    }
    
    @Override
    public int readTagIn(int[] tags) {
        int result = 0;
        
        int first = peekByte();
        
        for (int j=0; j<tags.length; j++) {
            if (first == tags[j]) {
                result = first;
                break;
            } // end if
        } // end for
        return result;
    }
    
    protected void throwWrapped(Exception e) {
        throw new ASN1Exception(e);
    }
    
    protected void throwWrappedWithMessage(Exception e, String message) {
        throw new ASN1Exception(e, message);
    }

    protected void throwError(String message) {
        throw new ASN1Exception(message);        
    }

    @Override
    public void setStrict(boolean flag) {
        strict = flag;
    }
    
    @Override
    public void skipValue() {
        long len = (long) readEncodedLength();
        
        try {
            if (len == -1) { // indefinite encoding
                skipBytes(2); // skip two zeroes
                int indef = 1;
                
                do {
                    int hByte = readByte();
                    int lByte = readByte();
                    
                    if (hByte == 0x0 && lByte == 0x0) {
                        indef --;
                    } else {
                        unreadByte(lByte); unreadByte(hByte);
                        
                        len = (long) readEncodedLength();
                        
                        if (len == -1) {
                            skipBytes(2); // skip two zeroes
                            indef ++;
                        } else {
                            skipBytes(len);
                        } // end if
                    } // end if
                } while (indef > 0);
                
            } else {
                skipBytes(len);
            } // end if
        } catch (IOException e) {
            throw new ASN1Exception(e);
        } // end try
    }
    
    @Override
    public boolean endConstructed(int level) {
        return matchStackLevel(level, true);        
    }
    
    @Override
    public void setImplicitTag(int tag) {
        implicitTag = tag;
    }
      
    // Public methods for decoding primitive types (X.680 Basic Types)
    /* ------------------------------------------------------------- */
    /*                                   Decoding for primitive types */
    /* ------------------------------------------------------------- */

    /**
     * Check whether current strict setting.
     *
     * @return <code>true</code> if in strict mode.
     * @return <code>false</code> if not in strict mode.
     */
    @Override
    public boolean isStrict() {
        return strict;
    }
    
    /**
     * Decode a boolean value.
     *
     * @return a boolean value
     * @exception <code>ASN1Exception</code> if given encoding
     *            is corrupted.
     */
    @Override
    public boolean readBoolean() {
        boolean result = true;
        
        readHeader();
        verifyTag(1); // BOOLEAN
        int count = length;

        while (count > 0) {
            byte b2 = (byte) readByte();

            if (b2 != 0) {
                return result;
            }
            count--;
        }

        result = false;
        return result;
    }
 
    @Override
    public boolean checkOptionalTag(int tag_no) {
      boolean isAbsent = true;                      // is tag absent? OUT

      if (! statusStack.empty() && matchStackLevel(statusStack.size(), false)) {
            isAbsent = true;
        } else {
            int tag = readByte();                 // let's see next tag...
            
            if (tag_no != 0x0) {
                if (tag_no == 16 ||
                    tag_no == 17) {             // SEQUENCE or SET
             
                    tag_no |= 0x20;
                } // end if
                
                if (tag == tag_no) {           // ...ahh, tag's present
                    unreadByte(tag);
                    isAbsent = false;
                } else if (tag == (tag_no | 0x20)) {
                    unreadByte(tag);
                    isAbsent = false;
                } else {
                    unreadByte(tag);                // oops, absent
                } // end if
                
            } else {
                unreadByte(tag);
                isAbsent = false;
            } // end if
        } // end if
      
        return isAbsent;
    }
    
    @Override
    public int readInt() {
        return readBigInteger().intValue();        
    }
    
    @Override
    public boolean checkTagImplicit(int tag_no) {
        boolean isAbsent = true;
        
        if (! statusStack.empty() && matchStackLevel(statusStack.size(), false)) {
            isAbsent = true;
        } else {
            int tag = readByte();
            
            if (tag_no == 16 ||
                tag_no == 17) {                 // SEQUENCE or SET
             
                tag_no |= 0x20;                
            } // end if
            
            if (tag == tag_no) {
                unreadByte(tag);
                isAbsent = false;
            } else if (tag == (tag_no | 0x20)) {
                unreadByte(tag);
                isAbsent = false;
            } else {
                unreadByte(tag);
            } // end if
        } // end if
        
        return isAbsent;
    }
    
    /**
     * Decode a BigInteger value from the beginning of the given byte array.
     * @return a decoded <code>BigInteger</code> Value
     * @exception ASN1Exception if this decoded byte array is corrupted.
     */
    @Override
    public BigInteger readBigInteger() {
        readHeader();
        verifyTag(2); // INTEGER

        byte[] source = readBytes(length);

        return new BigInteger(source);
    }
    
    /**
     * Decode a Null value
     * @exception ASN1Exception if this decoded byte array is corrupted.
     */
    @Override
    public void readNull() {
        readHeader();
        verifyTag(5); // NULL
    }

    /**
     * Decode an enumerated value from the beginning of the given byte array.
     *
     * @return a decoded Integer Value
     * @exception ASN1Exception if this decoded byte array is corrupted.
     */
    @Override
    public int readEnumerated() {
        readHeader();
        verifyTag(10); // ENUMERATED

        byte[] source = readBytes(length);

        BigInteger data = new BigInteger(source);

        return data.intValue();
    }
    
    /**
     * Decode given byte array into <code>Date</code> object based on UTCTime
     * encoding rule.
     *
     * @return a <code>Date</code> object
     * @exception ASN1Exception if this decoded byte array is corrupted.
     */
    @Override
    public Date readUtcTime() {
        Date target = null;
        
        readHeader();
        verifyTag(23); // UTCTime

        try {
            String temp = new String(readBytes(length), "ISO8859_1");
            String format = "yyyyMMddHHmmss";
            int avlength = 12;
            String d = null;
            
            if (temp.charAt(10) >= '0' && temp.charAt(10) <= '9') {
                avlength = 12;
                format = "yyyyMMddHHmmss";
            } else {
                avlength = 10;
                format = "yyyyMMddHHmm";
            } // end if

            String digits = temp.substring(0, avlength);
            
            if (digits.charAt(0) < '5') {
                d = "20".concat(digits);
            } else {
                d = "19".concat(digits);
            } // end if
  
            TimeZone tz = null;

            if (temp.indexOf('Z') != -1) {
                tz = TimeZone.getTimeZone("GMT");
            } else {
                int sign = temp.indexOf('+');
                
                if (sign == -1) {
                    sign = temp.indexOf('-');
                } // end if
                
                if (sign == -1) {
                    throwError("Invalid UTCTime Encoding");
                } // end if

                String newD = "GMT";
                newD = (newD.concat(temp.substring(sign, sign + 3)));
                newD = newD.concat(":" + temp.substring(sign + 3, sign + 5));
                tz = TimeZone.getTimeZone(newD);
            } // end if

            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(tz);
            target = sdf.parse(d);
        } catch (ParseException pe) {
            throwWrapped(pe);
        } catch (UnsupportedEncodingException e) {
            
        } // end try
        
        return target;
    }

    /**
     * Decode given byte array into <code>Date</code> object based on
     * GeneralizedTime encoding rule.
     *
     * @return a <code>Date</code> object
     * @exception ASN1Exception if this decoded byte array is corrupted.
     */
    @Override
    public Date readGeneralizedTime() {
        Date target = null;
        
        readHeader();
        verifyTag(24); // GeneralizedTime

        try {
            String temp = new String(readBytes(length), "ISO8859_1");
            int avlength = 0;
            String format = null;
            
            switch (temp.length()) {
            case 18: avlength = 17; break;
            case 17: avlength = 16; break;
            case 15: avlength = 14; break;
            case 13: avlength = 12; break;
            case 19: avlength = 18; break;
            default: throwError("Invalid GeneralizedTime Encoding"); break;
            } // end switch
            
            String d = temp.substring(0, avlength);

            format = "yyyyMMddHHmmss.SSSZ".substring(0, avlength);
            
            TimeZone tz = null;
            
            if (temp.indexOf('Z') != -1) {
                tz = TimeZone.getTimeZone("GMT");
            } else {
                int sign = temp.indexOf('+');
                
                if (sign == -1) {
                    sign = temp.indexOf('-');
                } // end if
                
                if (sign == -1) {
                    throwError("Invalid GeneralizedTime Encoding");
                } // end if
                
                String newD = "GMT";
                newD = (newD.concat(temp.substring(sign, sign + 3)));
                newD = newD.concat(":" + temp.substring(sign + 3, sign + 5));
                tz = TimeZone.getTimeZone(newD);
            } // end if


            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(tz);
            target = sdf.parse(d);
        } catch (ParseException pe) {
            throwWrapped(pe);
        } catch (UnsupportedEncodingException e) {
        } // end try
        
        return target;
    }

    /**
     * Decode given byte array into an OID object based on DER encoding rule.
     *
     * @return an <code>ASN1OID</code> object
     * @exception ASN1Exception if this decoded byte array is corrupted.
     */
    @Override
    public ASN1OID readOID() {
        ASN1OID target = new ASN1OID();
        
        readHeader();
        verifyTag(6); // OBJECT IDENTIFIER
        
        byte[] content = readBytes(length);
        target = new ASN1OID();
        target.setEncoded(content);
        return target;
    }
    
    /* ------------------------------------------------------------- */
    /*                                     IO specific local methods */
    /* ------------------------------------------------------------- */
    
    /**
     * Get next byte from stream.
     */
    protected int readByte() {
        int b = -1;
        
        try {
            b = input.read();
        } catch (IOException ie) {
            ie.printStackTrace();
            throw new ASN1Exception(ie);
        }
        
        if (b < 0) {
            throwError("EOS");            
        } // end if
        
        bytesRead++;
        
        return b;
    }
    
    protected byte[] readBytes(int length)  {
        if (length < 0) {
            throwError("Invalid length");
        } // end if
        
        int chunk = Math.min(length, 8192);
        byte[] buf = new byte[chunk];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
        
        int result, bytesToRead = length;
        
        try {
            while (bytesToRead > 0) {
                result = input.read(buf, 0, Math.min(buf.length, bytesToRead));
                
                if (result < 0) {
                    throwError("EOS");                    
                } // end if
                
                out.write(buf, 0, result);
                bytesToRead -= result;
                bytesRead += result;
            } // end while
        } catch (IOException ie) {
            throwWrapped(ie);
        } // end try
        
        return out.toByteArray();
    }

    protected void unreadByte(int b) {
        try {
            input.unread(b);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throwWrapped(ioe);
        } // end try
        
        bytesRead--;
    }

    /**
     * Initialize the object with the specified input stream.
     * @param bytes the stream to be decoded.
     */
    public BERDecoder(InputStream bytes) {
        input = new PushbackInputStream(new BufferedInputStream(bytes), 8);
        
        bytesRead = 0;
        
        statusStack = new Stack();
        
        implicitTag = 0x0;        
    }

    public BERDecoder(byte[] bytes, int position, int length) {
        super();
        
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes, position, length);
        input = new PushbackInputStream(new BufferedInputStream(bais), 8);
        
        bytesRead = 0;        
        statusStack = new Stack();
        
        implicitTag = 0x0;        
    }

    public BERDecoder(byte[] bytes) {
        this(bytes, 0, bytes.length);
    }
    
    /**
     * Verify that this decoder has correct value.
     *
     * @param tagValue a tag value to be checked
     * @exception ASN1Exception if this decoder stream has corrupted value.
     */
    protected boolean verifyTag(int tagValue) {
        if ((tagValue & 0x20) != 0 && implicitTag != 0) {
            implicitTag |= 0x20;
        } // end if
        
        if (implicitTag != 0) {
            if (implicitTag != tag) {
                throwError("Invalid Tag Implicit Tag required");                
            } // end if
        } else if (tag != tagValue) {
            throwError("Invalid Tag");            
        } // end if
        
        implicitTag = 0;
        
        return true;
    }
    
    @Override
    public byte[] readOctetString() {
        readHeader();
        verifyTag(4); // OCTET STRING
        
        return readBytes(length);
    }

    @Override
    public ASN1BitString readBitString() {
        readHeader();
        verifyTag(3); // BIT STRING
        
        int bits = readByte(); // padding bit count
        
        byte[] bs = readBytes(length - 1);
        
        return new ASN1BitString(bits, bs);
    }

    protected String readStringWithTag(int tagValue) {
        readHeader();
        verifyTag(tagValue);
        
        String result = null;
        
        try {
            result = new String(readBytes(length),
                                "ISO8859_1");
        } catch (UnsupportedEncodingException une) {
            
        } // end try
        
        return result;
    }

    @Override
    public String readPrintableString() {
        return readStringWithTag(19);
    }

    @Override
    public String readVisibleString() {
        return readStringWithTag(26);
    }

    @Override
    public String readT61String() {
        return readStringWithTag(20);
    }

    @Override
    public String readIA5String() {
        return readStringWithTag(22);
    }

    
    @Override
    public String readNumericString() {
        return readStringWithTag(18);
    }

    @Override
    public String readBMPString() {
        String result = null;
        
        readHeader();
        verifyTag(30); // BMPString
        
        try {
            result = new String(decodeChars(readBytes(length), 0, length));
        } catch (Exception e) {
            throwWrappedWithMessage(e, e.getMessage());
        } // end try
        
        return result;
    }
    
    @Override
    public String readUTF8String() {
        String result = null;
        
        readHeader();
        verifyTag(12); // UTF8String

        try {
            result = new String(readBytes(length), "UTF8");
        } catch (Exception e) {
            throwWrappedWithMessage(e, e.getMessage());
        } // end try
        
        return result;
    }
    
    @Override
    public String toString() {
        return "BER";
    }
    
    // re implementing ASN1.Any related methods
    
    @Override
    public ASN1Any readAny() {
        ASN1Any a = null;
        int len = readEncodedLength();
        
        if (len == -1) {
            if (strict) {
                throwError("INDEF encoding occured");
                return a;
            } // end if
            
            a = new ASN1Any(readContent());
        } else {
            a = new ASN1Any(readBytes(len));
        } // end if
        
        return(a);
    }

    @Override
    public byte[] readContent() {
        byte[] bs;
        int len = readEncodedLength();
        
        if (len == -1) {
            if (strict) {
                throwError("INDEF encoding occured");
                return null;
            } // end if
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            
            try {
                baos.write(readBytes(2));
            
                int indef = 1;
            
                do {
                    int hByte = readByte();
                    int lByte = readByte();
                
                    if (hByte == 0x0 && lByte == 0x0) {
                        indef --;
                    
                        if (indef > 0) {
                            baos.write(hByte);
                            baos.write(lByte);
                        } // end if
                    } else {
                        unreadByte(lByte); unreadByte(hByte);
                    
                        len = readEncodedLength();
                    
                        if (len == -1) {
                            baos.write(readBytes(2));
                            indef ++;
                        } else {
                            baos.write(readBytes(len));
                        } // end if
                    } // end if
                } while (indef > 0);
            
                baos.close();
            } catch (IOException ioe) {
                throwError(ioe.toString());
            } // end try
            
            bs = baos.toByteArray();
        } else {
            bs = readBytes(len);
        } // end if
        
        return(bs);
    }
    
    @Override
    public int beginSequence() {
        readHeader();
        verifyTag(48); // constructed SEQUENCE
        
        pushStatus();
    
        return statusStack.size();
    }

    @Override
    public int beginSequenceOf() {
        return beginSequence();
    }

    @Override
    public int beginSetOf() {
        return beginSet();
    }

}
