/*
 * BEREncoder that, after encoding each content run or single byte, also feeds those bytes to
 * MessageDigest objects taken from the arrays kept on a stack. Any exception from a digest update
 * is printed and rethrown as an ASN1Exception.
 */
package com.lordara.asn1;

import java.security.MessageDigest;
import java.util.Stack;

public class DigestedBEREncoder extends BEREncoder
{

    /**
     * Holds MessageDigest arrays; every array on it is visited per write.
     */
    private Stack digests = new Stack ();

    protected DigestedBEREncoder ()
    {
        super (null);
    }

    

    @Override
    protected void writeContent (byte[] objArray, int objOff, int objLen)
    {
        // The superclass write comes first, so the bytes are already encoded if a digest update
        // then fails.
        super.writeContent (objArray, objOff, objLen);

        try
        {
            for (int i = 0; i < digests.size(); i++)
            {
                MessageDigest [] digs;

                digs = (MessageDigest[]) digests.elementAt (i);

                for (int j=0; j < digs.length; j++)
                {
                    digs[i].update (objArray, objOff, objLen);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new ASN1Exception (e.toString());
        }
    }

    @Override
    protected void writeByte (int b)
    {
        super.writeByte (b);

        try
        {
            for (int i = 0; i < digests.size(); i++)
            {
                MessageDigest [] digs;

                digs = (MessageDigest[]) digests.elementAt (i);

                for (int j=0; j < digs.length; j++)
                {
                    digs[i].update ((byte)(b & 0xFF));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new ASN1Exception (e.toString());
        }
    }
}
