/*
 * Holds an ASN.1 BIT STRING as packed bytes plus a count of unused low bits in the last byte.
 * setBits packs booleans starting from the most significant bit, getBits unpacks them the same
 * way, and getBytes clears the unused bits in place.
 */
package com.lordara.asn1;

import java.io.Serializable;

public class ASN1BitString
    implements Serializable
{
    /**
     * bitMasks[i] is the single bit at position i, counted from the most significant bit.
     * trailingMasks[n] keeps the top 8 - n bits, so index 8 clears the whole byte.
     */
    private static final byte[] bitMasks = { -128, 64, 32, 16, 8, 4, 2, 1 };
    private static final byte[] trailingMasks = { -1, -2, -4, -8, -16, -32, -64, -128, 0 };
    private byte[] bytes;
    private int unusedBits;

    public ASN1BitString()
    {
        this.bytes = null;
        this.unusedBits = 0;
    }

    /**
     * The array is cloned here, whereas setBytes keeps the caller's array.
     */
    public ASN1BitString(int unusedBits, byte[] bytes)
    {
        this.unusedBits = unusedBits;
        this.bytes = bytes.clone();
    }

    public int getUnusedBits()
    {
        return this.unusedBits;
    }

    public void setUnusedBits(int unused_bits)
    {
        this.unusedBits = unused_bits;
    }

    public void setBytes(byte[] b)
    {
        this.bytes = b;
    }

    public void setBits(boolean[] input, boolean stripTrailingFalse)
    {
        int len = input.length;

        if (stripTrailingFalse)
            for (int j = input.length; !input[(j - 1)]; j--)
                len--;
        int mod = 0;
        int numBytes = len / 8;
        // Example: 10 bits give numBytes 1 + 1 = 2 and unusedBits 6.
        if (len % 8 == 0)
            this.unusedBits = 0;
        else this.unusedBits = (8 - len % 8);
        if (this.unusedBits > 0)
            numBytes++;
        byte[] newBytes = new byte[numBytes];
        newBytes[numBytes - 1] = 0;

        // currentByte counts bits and currentBit is the byte index (bit / 8). Bit i lands in
        // newBytes[i / 8] under bitMasks[i % 8].
        int currentByte = 0; for (int currentBit = 0; currentByte < len; currentByte++)
        {
            if (input[currentByte])
                newBytes[currentBit] = (byte)(newBytes[currentBit] | bitMasks[mod]);
            else newBytes[currentBit] = (byte)(newBytes[currentBit] & (bitMasks[mod] ^ 0xFFFFFFFF));
            mod = (mod + 1) % 8;
            currentBit = (currentByte + 1) / 8;
        }

        this.bytes = newBytes;
    }

    public byte[] getBytes()
    {
        // This edits the stored array itself. For example, unusedBits 3 ANDs the last byte with
        // trailingMasks[3] (0xF8).
        if ((this.bytes != null) && (this.unusedBits > 0))
        {
            byte lastByte = this.bytes[(this.bytes.length - 1)];
            this.bytes[(this.bytes.length - 1)] = ((byte)(lastByte & trailingMasks[this.unusedBits]));
        }

        return this.bytes;
    }

    public boolean[] getBits()
    {
        boolean[] bits = null;
        if (this.bytes == null)
            bits = null;
        else
        {
            int modByte = 0;
            // Two bytes with 6 unused bits yield 10 booleans.
            int numBits = 8 * this.bytes.length - this.unusedBits;
            bits = new boolean[numBits];

            int currentByte = 0; for (int mod = 0; currentByte < numBits; currentByte++)
            {
                bits[currentByte] = ((byte)(this.bytes[modByte] & bitMasks[mod]) != 0);
                mod = (mod + 1) % 8;
                modByte = (currentByte + 1) / 8;
            }
        }

        return bits;
    }
}
