/*
 * Input stream with its own pushback array: bytes in buffer from pos to the end are returned
 * before anything is read from the wrapped stream, and unread stores bytes by moving pos back.
 * While recording is set, bytes fetched from the wrapped stream are also written to a spool file
 * and fed to MessageDigest objects from the arrays on a stack; bytes served from the pushback
 * array are not recorded. close drops both the wrapped stream and the array, after which every
 * method that calls ensureOpen throws IOException.
 */
package com.lordara.asn1;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.security.MessageDigest;
import java.util.Stack;

public class DigestedInputStream extends PushbackInputStream
{

    /**
     * Pushback store; unread bytes sit at indices pos to buffer.length - 1, so pos equal to
     * buffer.length means it is empty and pos 0 means it is full.
     */
    protected byte[] buffer;
    protected int pos;
    private Stack digests;
    private FileOutputStream spool;
    private boolean recording;

    protected DigestedInputStream ()
    {
        super (null);
    }

    private void ensureOpen () throws IOException
    {
        if (in == null)
        {
            throw new IOException ("Stream closed");
        }
    }

    @Override
    public int available () throws IOException
    {
        ensureOpen ();
        // Counts unread pushback bytes plus what the wrapped stream reports.
        return (buffer.length - pos) + super.available ();
    }

    @Override
    public synchronized void close () throws IOException
    {
        if (in == null)
        {
            return;
        }
        in.close ();
        in = null;
        buffer = null;
    }
    
    @Override
    public boolean markSupported()
    {
        return false;
    }

    @Override
    public int read () throws IOException
    {
        ensureOpen ();
        int value = 0;
        if (pos < buffer.length)
        {
            return buffer[pos++] & 0xFF;
        }
        value = super.read ();

        if (recording)
        {
            try
            {
                spool.write (value);

                for (int i = 0; i < digests.size(); i++)
                {
                    MessageDigest [] digs;

                    digs = (MessageDigest[]) digests.elementAt (i);

                    for (int j=0; j < digs.length; j++)
                    {
                        digs[i].update ((byte)(value & 0xFF));
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new IOException (e.toString());
            }
        }

        return value;
    }

    @Override
    public int read (byte[] b, int off, int len) throws IOException
    {
        ensureOpen ();
        if ((off < 0) || (off > b.length) || (len < 0) ||
            ((off + len) > b.length) || ((off + len) < 0))
        {
            throw new IndexOutOfBoundsException();
        }
        else if (len == 0)
        {
            return 0;
        }

        // Example: buffer length 8, pos 5, len 10: three pushback bytes are copied, then up to 7
        // are read from the stream; a read of 4 returns 7, and end of stream returns 3.
        int avail = buffer.length - pos;
        if (avail > 0)
        {
            if (len < avail)
            {
                avail = len;
            }
            System.arraycopy (buffer, pos, b, off, avail);
            pos += avail;
            off += avail;
            len -= avail;
        }
        if (len > 0)
        {
            int readSize = 0;
            len = super.read (b, off, len);
            readSize = len;

            if (recording)
            {
                try
                {
                    spool.write (b, off, readSize);

                    for (int i = 0; i < digests.size(); i++)
                    {
                        MessageDigest [] digs;

                        digs = (MessageDigest[]) digests.elementAt (i);

                        for (int j=0; j < digs.length; j++)
                        {
                            digs[i].update (b, off, readSize);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    throw new IOException (e.toString());
                }
            }

            // End of stream is reported only if no pushback bytes were copied in this call.
            if (len == -1)
            {
                return avail == 0 ? -1 : avail;
            }
            return avail + len;
        }

        return avail;
    }

    @Override
    public long skip (long n) throws IOException
    {
        ensureOpen ();
        if (n <= 0)
        {
            return 0;
        }
        // Skips pushback bytes first, then asks the wrapped stream for the rest; the total skipped
        // is returned.
        long avail = buffer.length - pos;
        if (avail > 0)
        {
            if (n < avail)
            {
                avail = n;
            }
            pos += avail;
            n -= avail;
        }
        if (n > 0)
        {
            avail += super.skip (n);
        }

        return avail;
    }

    @Override
    public void unread (int b) throws IOException
    {
        ensureOpen ();
        // Each single byte goes just below the current pos, so the last byte unread is the first
        // read back.
        if (pos == 0)
        {
            throw new IOException ("Push back buffer is full");
        }
        buffer[--pos] = (byte) b;
    }

    @Override
    public void unread (byte[] b) throws IOException
    {
        unread (b, 0, b.length);
    }
    
    @Override
    public void unread (byte[] b, int off, int len) throws IOException
    {
        ensureOpen ();
        // Requires len <= pos. Example: pos 4, unreading 3 bytes sets pos to 1 and stores them at
        // indices 1 to 3 in their given order.
        if (len > pos)
        {
            throw new IOException ("Push back buffer is full");
        }
        pos -= len;
        System.arraycopy (b, off, buffer, pos, len);
    }
}
