package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.Extension;

/**
 *
 * KeyUsage extension. A <code>KeyUsage</code> extension is an X509v3
 * extension that holds the key usage bits as a bit string.
 */

public class KeyUsage extends Extension implements SettableExtension {

    public static final String extensionOid = "2.5.29.15";

    // stores how many, if any bits are not used in the bit string
    private byte unusedBits = 0;

    // store the actual key usage bits
    private int usageBits = 0;

    // mask array for routine which reads byte[] value
    private static final byte[] unusedBitMasks = {
        (byte)0xff,
        (byte)0xfe,
        (byte)0xfc,
        (byte)0xf8,
        (byte)0xf0,
        (byte)0xe0,
        (byte)0xc0,
        (byte)0x80,
        (byte)0x00
    };


    /**
     * Default Constructor. Create a <code>KeyUsage</code> object with
     * empty contents and default settings for processing.
     */
    public KeyUsage() {
        // Defaults to critical with no usage bits, so nothing is encoded until bits are set.
        this(true, 0);
    }

    /**
     * Construct a KeyUsage with usage information.
     */
    public KeyUsage(boolean critical, int keyUsage) {

        // this is the only initialization that we will need.
        setOid(extensionOid);
        setCritical(critical);

        unusedBits = 0;

        usageBits = keyUsage;
    }


    /**
     * Construct a KeyUsage from reading DER encoded bytes.
     */
    public KeyUsage(byte[] derValue)
    throws CloneNotSupportedException{
        this();

        value = derValue.clone();

        unwrapValue();  // unwraps the serialized value into property
    }

    
    /** 
     * Converts this extension to a string and appends it to a 
     * <code>StringBuffer</code>. The string is formatted and indented. It is
     * useful for the debugging and printing out the extension into a human 
     * readable format.
     */
    @Override
    public void appendTo(StringBuffer buffer, int indentLevel) {

        appendIndent(buffer, indentLevel);
        buffer.append("X509v3 Key Usage:");

        // if marked critical, append that infomration
        if (critical) {
            buffer.append(" critical");
        }
        buffer.append('\n');

        appendIndent(buffer, indentLevel + 1);

        // Flag 0 is 0x8000 down to flag 8 at 0x0080; the upper byte of the low 16 bits is the
        // first octet of the bit string.
        if (this.hasUsage(0x8000)) {
            buffer.append("Digital Signature, ");
        }
        if (this.hasUsage(0x4000)) {
                buffer.append("Non Repudiation, ");
        }
        if (this.hasUsage(0x2000)) {
           buffer.append("Key Encipherment, ");
        }
        if (this.hasUsage(0x1000)) {
           buffer.append("Data Encipherment, ");
        }
        if (this.hasUsage(0x0800)) {
           buffer.append("Key Agreement, ");
        }
        if (this.hasUsage(0x0400)) {
           buffer.append("Certificate Sign, ");
        }
        if (this.hasUsage(0x0200)) {
           buffer.append("CRL Sign, ");
        }
        if (this.hasUsage(0x0100)) {
           buffer.append("Encipher Only, ");
        }
        if (this.hasUsage(0x0080)) {
           buffer.append("Decipher Only");
        }

        // strip trailing ', '
        if (buffer.charAt(buffer.length() - 1) == ' ')
           buffer.delete(buffer.length() - 2, buffer.length());

        buffer.append('\n');
    }

    public boolean hasUsage(int usage) {

        return ((usageBits & usage) != 0);
    }

    @Override
    protected void preEncode() {

        // One octet holds flags 0 to 7; flag 8 lives in the low byte and needs a second octet.
        int numBytes;

        // if any of the least significant 8 bits are set, we need another
        // octet to encode the usag bits in.
        if ((usageBits & 0x000000ff) > 0)
            numBytes = 2;
        else
            numBytes = 1;

        // allocate the buffer with three extra bytes for the tag, length
        // and "unused bits" fields of the bit string.
        byte[] newValue = new byte[numBytes+3];

        // Tag and length are written by hand; the length counts the unused-bits octet plus one or
        // two flag octets.
        newValue[0] = 3;  // store BIT STRING tag
        newValue[1] = (byte)(2+(numBytes-1)); // length

        // determine the number of unused bits.  in this bit string, trailing
        // zero bits are unused.
        byte thisOctet = (numBytes==2) ? (byte)(usageBits & 0x000000ff) :
                            (byte)((usageBits >>> 8) & 0x000000ff);

        int mask = 1;
        // Counts trailing zero bits of the last octet. Example: usageBits 0xa000 gives octet 0xa0
        // and 5 unused bits, encoded as 03 02 05 a0; 0x8080 gives 03 03 07 80 80.
        for (unusedBits = 0; unusedBits < 9 && (thisOctet & mask) == 0;
                unusedBits++)
            mask <<= 1;

        newValue[2] = unusedBits;

        // place the first octet of usage flags.
        newValue[3] = (byte)((usageBits >>> 8) & 0x0000ff);

        // apply mask to remove trailing bits from the last octet.
        if (numBytes == 2) {

            // place the second octet of usage flags
            newValue[4] = (byte)(usageBits & 0x000000ff);

            // apply the unused bit mask
            newValue[4] &= unusedBitMasks[unusedBits];
        }
        else {
            // unusedBitMasks[n] keeps the top 8-n bits; for example index 5 is 0xe0.
            newValue[3] &= unusedBitMasks[unusedBits];
        }

        // store the encoded bit string
        value = newValue;
    }

    /**
     * Accepts only a BIT STRING with one or two flag octets; any bits beyond the second octet are
     * ignored.
     */
    @Override
    protected void postDecode() {

        // ensure the proper encoding.
        if (value == null || value.length < 4 || value[0] != 3)
            throw sneakyThrow(new ASN1Exception("Illegal Encoding"));

        byte length = value[1];

        if (length >= 3 && value.length < 5)
            throw sneakyThrow(new ASN1Exception("Illegal Encoding"));

        // The unused-bits count is stored but not used to clear bits; flags are taken as encoded.
        this.unusedBits = value[2];

        // parse out usage bits from first value.
        this.usageBits = (value[3] << 8) & 0x0000ffff;

        // parse out the second byte of usage bits if it exists.
        if (length >= 3)
            this.usageBits |=  (value[4] & 0x000000ff);
    }


    /** 
     * Determines if this extension should be encoded. 
     *
     * @return <code>true</code> if this extension must NOT be encoded;
     * <code>flase</code> if it must.
     */
    @Override
    protected boolean skipEncoding() {

        // SEE IF ANY USAGE FLAGS ARE TURNED ON. 
        if (this.usageBits == 0)
            return true;
        else
            return false;
    }


    // Returns the nine usage flags in bit string order.
    public boolean[] getUsageFlags() {

        // Index i of the result matches bit i of the bit string, in the same order as the masks in
        // appendTo.
        boolean[] flags = new boolean[9];

	flags[0] = (usageBits & 0x8000) != 0;
	flags[1] = (usageBits & 0x4000) != 0;
	flags[2] = (usageBits & 0x2000) != 0;
	flags[3] = (usageBits & 0x1000) != 0;
	flags[4] = (usageBits & 0x0800) != 0;
	flags[5] = (usageBits & 0x0400) != 0;
	flags[6] = (usageBits & 0x0200) != 0;
	flags[7] = (usageBits & 0x0100) != 0;
	flags[8] = (usageBits & 0x0080) != 0;

        return flags;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so a checked ASN1Exception escapes postDecode without being
        // declared; the return type only lets callers write 'throw sneakyThrow(...)'.
        throw (T) thrown;
    }

}
