package com.lordara.pki.util;

import java.io.FilterInputStream;
import java.io.IOException;

/**
 * An input stream that first returns the bytes held in a pushback buffer and
 * then reads from the underlying input stream.
 */
public class PushbackInputStream extends FilterInputStream {
    /**
     * The pushback buffer.
     */
    protected byte pushbackBuffer[];

    /**
     * The position of the next byte to be read from the pushback buffer.
     */
    protected int pushbackPosition;

    private void ensureOpen() throws IOException {
        if (this.in == null) {
            throw new IOException("Stream closed");
        }
    }

    /**
     * Returns the sum of the number of bytes left in the pushback buffer and
     * the result of calling the available method of the underlying input
     * stream.
     */
    @Override
    public int available() throws IOException {
        ensureOpen();
        return pushbackBuffer.length - pushbackPosition + super.available();
    }

    /**
     * Closes this input stream and releases any system resources associated
     * with the stream.
     */
    @Override
    synchronized public void close() throws IOException {
        if (in != null) {
            in.close();
            in = null;
            pushbackBuffer = null;
        }
    }

    /**
     * Tests if this input stream supports the <code>mark</code> and
     * <code>reset</code> methods. The <code>markSupported</code> method of
     * <code>PushbackInputStream</code> returns <code>false</code>.
     */
    @Override
    public boolean markSupported() {
        return false;
    }

    /**
     * Reads the next byte of data from this input stream. The value byte is
     * returned as an <code>int</code> in the range 0 to 255. If no byte is
     * available because the end of the stream has been reached, the value -1 is
     * returned.
     * 
     * This method returns the next byte of the pushback buffer, if there is
     * one, and otherwise calls the <code>read</code> method of its underlying
     * input stream and returns whatever value that method returns.
     */
    @Override
    public int read() throws IOException {
        ensureOpen();

        return (pushbackPosition < pushbackBuffer.length) ? pushbackBuffer[pushbackPosition++] & 0xff
                : super.read();
    }

    /**
     * Reads up to <code>len</code> bytes of data from this input stream into an
     * array of bytes. This method first reads any pushed-back bytes; after that,
     * if fewer than <code>len</code> bytes have been read then it reads from
     * the underlying input stream. If <code>len</code> is zero, no bytes
     * are read and 0 is returned.
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        ensureOpen();

        if ((off < 0) || (off > b.length) || (len < 0)
                || ((off + len) > b.length) || ((off + len) < 0)) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return 0;
        }

        int avail = (pushbackBuffer.length - pushbackPosition);
        if (avail > 0) {
            if (len < avail) {
                avail = len;
            }
            System.arraycopy(pushbackBuffer, pushbackPosition, b, off, avail);
            pushbackPosition += avail;
            off += avail;
            len -= avail;
        }
        if (len > 0) {
            len = super.read(b, off, len);
            if (len == -1) {
                return avail == 0 ? -1 : avail;
            }
            return avail + len;
        }
        return avail;
    }

    /**
     * Skips over and discards up to <code>n</code> bytes of data from this
     * input stream, first from the pushback buffer and then from the
     * underlying stream. The actual number of bytes skipped is returned. If
     * <code>n</code> is not positive, no bytes are skipped.
     */
    @Override
    public long skip(long n) throws IOException {
        ensureOpen();
        if (n <= 0) {
            return 0;
        }
        long avail = (pushbackBuffer.length - pushbackPosition);
        if (avail > 0) {
            if (n < avail) {
                avail = n;
            }
            pushbackPosition += avail;
            n -= avail;
        }
        if (n > 0) {
            avail += super.skip(n);
        }
        return avail;
    }

    protected PushbackInputStream() {
        super(null);
    }

}
