package com.lordara.asn1;

import java.io.IOException;
import java.io.InputStream;

/**
 * Routines for creating an <tt>InputStream</tt> that will read
 * data from an ASN1 encoded OCTET STRING.
 *
 * @see java.io.InputStream
 */
public class OctetStringInputStream extends InputStream {

    private ASN1Decoder decoder;
    private byte[] buffer;
    private int position;
    private int index;
    private boolean exhausted;


    /**
     * Reads the OCTET STRING that follows in decoder: with a negative index one string, else the
     * chunks of the constructed string whose level index the decoder returned when it began it.
     */
    public OctetStringInputStream(ASN1Decoder decoder, int index) {
        this.decoder = decoder;
        this.index = index;
    }


    /**
     * Loads the next chunk into buffer and returns false when there is no more data. A negative
     * index means one string is read once. Otherwise chunks are read until
     * decoder.endConstructed(index) reports the end. Any failure becomes an IOException carrying
     * only the message text.
     */
    private boolean fillBuffer()
            throws IOException {
        try {
            if (exhausted) {
                return false;
            }

            if (index < 0) {
                buffer = decoder.readOctetString();
                if ((buffer == null) || (buffer.length == 0)) {
                    exhausted = true;
                    return false;
                } else {
                    exhausted = true;
                    return true;
                }
            } else {
                if (decoder.endConstructed(index)) {
                    exhausted = true;
                    return false;
                } else {
                    buffer = decoder.readOctetString();
                    position = 0;
                    if ((buffer == null) || (buffer.length == 0)) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.toString());
        }
    }


    @Override
    public int available()
            throws IOException {
        if ((buffer == null) && !fillBuffer()) {
            return 0;
        } else {
            return (buffer.length - position);
        }
    }


    @Override
    public int read()
            throws IOException {
        if ((buffer == null) || (buffer.length <= position)) {
            if (!fillBuffer()) {
                return -1;
            }
        }

        // Masking returns bytes 0x80-0xFF as 128-255, so they never collide with the -1 end
        // marker.
        return buffer[position++] & 0xff;
    }


    @Override
    public int read(byte[] buf)
            throws IOException {
        return read(buf, 0, buf.length);
    }


    @Override
    public int read(byte[] buf, int offset, int length)
            throws IOException {
        int pos = offset;

        while (pos < (offset + length)) {
            int value = read();
            buf[pos] = (byte) (value & 0xff);
            if (value < 0) {
                // Returns the count read so far, or -1 if the end came before any byte. When the
                // loop completes, the requested length is returned.
                length = (pos == offset) ? -1 : (pos - offset);
                break;
            }
            pos++;
        }
        return length;
    }


    @Override
    public long skip(long n)
            throws IOException {
        long i = 0;

        while (i < n) {
            int value = read();

            if (value < 0) {
                n = i;
                break;
            } else {
                i++;
            }
        }
        return n;
    }
}
