/*
 * DEREncoder that, while copying is set, also writes each content run or single byte to a spool
 * file and feeds it to MessageDigest objects from the arrays on a stack, before handing the same
 * bytes to the DER buffer. Failures while spooling or digesting are printed and rethrown as
 * ASN1Exception.
 */
package com.lordara.asn1;

import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Stack;

public class DigestedDEREncoder extends DEREncoder
{

    private Stack digests;
    private FileOutputStream spool;
    /**
     * Starts false, so by default the class writes exactly what DEREncoder writes.
     */
    private boolean copying;

    

    public DigestedDEREncoder ()
    {
        super ();

        digests = new Stack();
        copying = false;
    }

    

    

    @Override
    protected void writeContent (byte[] objArray, int objOff, int objLen)
    {
        // Constructed-section headers are produced inside EncBufTree, not through this method, so
        // they never reach the spool or the digests.
        if (copying)
        {
            try
            {
                spool.write (objArray, objOff, objLen);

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

        // Runs whether or not copying is on, so the encoding is the same either way.
        super.writeContent (objArray, objOff, objLen);
    }

    @Override
    protected void writeByte (int b)
    {
        if (copying)
        {
            try
            {
                spool.write (b);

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

        super.writeByte (b);
    }
}
