/*
 * Holds a set of revocation-reason bits as a boolean array, read from and written to an ASN.1 BIT
 * STRING. isSet and isEmpty query the bits, and toString lists the names of the set bits in bit
 * order, separated by commas.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Type;

public class ReasonFlags
    implements ASN1Type
{
    private boolean[] flags;

    public ReasonFlags()
    {
        // Nine positions, matching the nine names toString knows.
        flags = new boolean[9];
        reset();
    }

    public void reset()
    {
        for (int i = 0; i < flags.length; i++)
        {
            flags[i] = false;
        }
    }

    @Override
    public void decode(ASN1Decoder d)
    {
        // The array is replaced by the decoded bits, so its length follows the input and may
        // differ from nine.
        flags = d.readBitString().getBits();
    }

    @Override
    public void encode(ASN1Encoder e)
    {
        ASN1BitString v = new ASN1BitString();
        v.setBits(flags, true);
        e.writeBitString(v);
    }

    public boolean isSet(int i)
    {
        // Indices at or beyond the array length read as false, so a short decoded bit string
        // behaves as if its missing bits were clear.
        if (i >= flags.length)
        {
            return (false);
        }
        return (flags[i]);
    }


    public boolean isEmpty()
    {
        for (int i = 0; i < flags.length; i++)
        {
            if (flags[i])
            {
                return (false);
            }
        }
        return (true);
    }

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer(80);
        // The local copy is padded to at least nine entries, so that indexing up to 8 works even
        // after decoding a shorter bit string.
        boolean[] flags = java.util.Arrays.copyOf(this.flags, Math.max(9, this.flags.length));

        if (flags[0])
        {
            buf.append("Unused, ");
        }
        if (flags[1])
        {
            buf.append("Key Compromise, ");
        }
        if (flags[2])
        {
            buf.append("CA Compromise, ");
        }
        if (flags[3])
        {
            buf.append("Affiliation Changed, ");
        }
        if (flags[4])
        {
            buf.append("Superseded, ");
        }
        if (flags[5])
        {
            buf.append("Cessation Of Operation, ");
        }
        if (flags[6])
        {
            buf.append("Cetificate Hold, ");
        }
        if (flags[7])
        {
            buf.append("Privilege Withdrawn, ");
        }
        if (flags[8])
        {
            buf.append("AA Compromise");
        }

        // Removes the trailing ", ". For example, bits 1 and 5 give "Key Compromise, Cessation Of
        // Operation, ", which becomes "Key Compromise, Cessation Of Operation". When bit 8 comes
        // last, no trailing separator is present and nothing is cut.
        if (buf.length() > 0 && buf.charAt(buf.length() - 1) == ' ')
        {
            buf.delete(buf.length() - 2, buf.length());
        }

        return (new String(buf));
    }
}
