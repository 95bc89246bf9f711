/*
 * Encodes written bytes as Base-64 for a PEM body. write collects bytes in groups of three and
 * encodes each full group through Base64Util as four characters, with a line break after every 64
 * characters. flush encodes any partial group, ends the line, and writes the trailer once.
 */
package com.lordara.pki.util;

import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * A utility for writing data that has been encoded using the Base-64 algorithm.
 * 
 */
public class PEMOutputStream extends FilterOutputStream {
    private byte[] encodedBuffer;

    private byte[] plainBuffer;

    private byte[] trailer;

    /**
     * Counts the bytes waiting in plainBuffer, from 0 to 2 between calls.
     */
    private int plainCount;

    /**
     * Counts the characters on the current output line. Each group adds 4, so a break comes after
     * 16 groups, which is 48 input bytes.
     */
    private int lineLength;

    protected PEMOutputStream() {
        super(null);
        plainBuffer = new byte[3];
        encodedBuffer = new byte[4];
    }

    @Override
    public void close() throws IOException {
        super.close();
        plainCount = 0;
    }

    @Override
    public void flush() throws IOException {
        // Only the plainCount bytes still waiting are encoded as the final group.
        if (plainCount > 0) {
            Base64Util.encode(plainBuffer, plainCount, encodedBuffer);
            out.write(encodedBuffer, 0, 4);
            plainCount = 0;
        }
        out.write('\n');
        if (trailer != null) {
            out.write(trailer);
            // Clearing the trailer means a second flush does not write it again.
            trailer = null;
        }
    }

    @Override
    public void write(int b) throws IOException {
        // Only the low eight bits of the int are kept.
        plainBuffer[plainCount] = (byte) (b & 0xFF);
        plainCount++;

        if (plainCount >= plainBuffer.length) {
            Base64Util.encode(plainBuffer, 4, encodedBuffer);
            out.write(encodedBuffer, 0, 4);
            lineLength += 4;
            plainCount = 0;

            if (lineLength == 64) {
                out.write('\n');
                lineLength = 0;
            }
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int offset, int length) throws IOException {
        int i = offset;
        for (i = offset; i < offset + length; ++i) {
            write(b[i]);
        }
    }

}
