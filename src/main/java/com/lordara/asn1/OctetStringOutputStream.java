/*
 * Collects written bytes in a 1024-byte buffer and sends them to the encoder as OCTET STRING
 * contents. In streaming mode, each full buffer is written as its own octet string when the next
 * byte arrives, and close writes whatever is left. Otherwise the buffer grows by 1024 bytes each
 * time it fills, and close writes everything as one string. Every write goes through write(int),
 * and encoder errors surface as IOException carrying the message text.
 */
package com.lordara.asn1;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Routines for creating an <tt>OutputStream</tt> that will write
 * data to an ASN1 Encoded OCTET STRING.
 *
 * @see java.io.OutputStream
 */
public class OctetStringOutputStream extends OutputStream {
    private ASN1Encoder encoder;
    private boolean streaming;

    private byte[] buffer = new byte[1024];
    private int count;

    public OctetStringOutputStream(ASN1Encoder encoder, boolean streaming) {
        this.encoder = encoder;
        this.streaming = streaming;
    }

    private void flushBuffer() throws IOException {
        try {
            if (streaming) {
                encoder.writeOctetString(buffer, 0, count);
                count = 0;
            } else {
                byte[] old = buffer;
                buffer = new byte[old.length + 1024];
                System.arraycopy(old, 0, buffer, 0, old.length);
            }
        } catch (Exception e) {
            throw new IOException(e.toString());
        }
    }

    @Override
    public void write(int data)
            throws IOException {

        // The buffer is full when count reaches its length, and the flush happens only when
        // another byte needs room: the 1025th byte triggers it, not the 1024th.
        if (buffer.length <= count) {
            flushBuffer();
        }
        buffer[count++] = (byte) (data & 0xff);
    }

    @Override
    public void write(byte[] data)
            throws IOException {
        write(data, 0, data.length);
    }

    @Override
    public void write(byte[] data, int offset, int length)
            throws IOException {

        for (int i = offset; i < offset + length; i++) {
            write(data[i] & 0xff);
        }
    }

    @Override
    public void close()
            throws IOException {
        try {
            encoder.writeOctetString(buffer, 0, count);
            count = 0;
        } catch (Exception e) {
            throw new IOException(e.toString());
        }
    }
}
