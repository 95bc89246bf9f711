/*
 * Decodes the Base-64 body of a PEM block as a byte stream. The constructor reads lines until the
 * BEGIN line for the given label is found. read then pulls four Base-64 characters at a time from
 * the shared reader and decodes them through Base64Util into a buffer of up to three bytes,
 * handing those bytes out one at a time. Decoding ends at the first '-' of the END line or at end
 * of input.
 */
package com.lordara.pki.util;

import java.io.BufferedReader;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A utility for reading data that has been encoded using the Base-64
 * algorithm.
 * 
 */
public class PEMInputStream extends FilterInputStream {
    // Base-64 characters of the current group
    private byte[] encodedBuffer;

    /**
     * Holds the bytes decoded from the last four-character group.
     */
    private byte[] decodedBuffer;

    /**
     * This is the number of valid bytes in decodedBuffer; 0 marks that the end of the data has
     * been reached.
     */
    private int decodedLength;

    private int decodedPosition;

    private BufferedReader reader;

    /**
     * Only the first byte and the length are used, to detect the END line and skip past it.
     */
    private byte[] footer;

    protected PEMInputStream() {
        super(null);
    }

    /**
     * Skips the input up to and including the line "-----BEGIN label-----"; reading stops at the
     * matching END line.
     */
    public PEMInputStream(InputStream in, String label) throws IOException {
        super(in);
        // All further input is read through this reader, because it may already have buffered data
        // beyond the header line.
        reader = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
        String header = "-----BEGIN " + label + "-----";
        String line;
        do {
            line = reader.readLine();
            if (line == null)
                throw new IOException("no " + header + " line found");
        } while (!line.trim().equals(header));
        footer = ("-----END " + label + "-----").getBytes("US-ASCII");
        encodedBuffer = new byte[4];
        decodedBuffer = new byte[3];
        // Setting the position equal to the length makes the first read decode a new group.
        decodedLength = 3;
        decodedPosition = 3;
    }

    @Override
    public int available() {
        return 0;
    }

    @Override
    public void close() throws IOException {
        super.close();
        decodedLength = 0;
    }

    @Override
    public int read() throws IOException {
        int result = -1;
        // When the buffered group is used up, a new group is decoded; otherwise the next buffered
        // byte is returned.
        if (decodedPosition < 0 || decodedPosition > 2
                || decodedPosition >= decodedLength) {
            if (decodedLength == 0) {
                return result;
            }
            decodedLength = 0;
            decodedPosition = 0;
            int charPosition = 0;

            // Characters outside '+'..'z', such as line breaks and spaces, are skipped and do not
            // count toward the four.
            while (charPosition < 4) {
                int c = reader.read();
                if (c == -1) {
                    if (charPosition > 0)
                        throw new IOException(
                                "Unexpected end of data encountered");
                    return result;
                }
                // Any '-' ends the data, and if it comes in the middle of a group the input is
                // rejected.
                if (footer != null && c == footer[0]) {
                    if (charPosition > 0)
                        throw new IOException(
                                "Unexpected end of data encountered");
                    // Skips the rest of the END line's characters. Because decodedLength stays 0,
                    // every later read returns -1.
                    reader.skip(footer.length - 1);
                    return result;
                }
                if ('+' <= c && c <= 'z') {
                    encodedBuffer[charPosition] = (byte) c;
                    charPosition++;
                }
            }
            decodedLength = Base64Util.decode(encodedBuffer, decodedBuffer);

            result = decodedBuffer[decodedPosition++];
        } else {
            result = decodedBuffer[decodedPosition++];
        }
        // The mask returns the byte as 0 to 255, so 0xFF is not mistaken for the -1 end marker.
        return result & 0xFF;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int offset, int length) throws IOException {
        int i = offset;
        for (i = offset; i < offset + length; ++i) {
            int value = read();
            if (value == -1) {
                // Returns -1 only when no byte was stored; otherwise it returns the count read
                // before the end.
                return (i == offset) ? -1 : (i - offset);
            } else {
                b[i] = (byte) (value & 0xFF);
            }
        }
        return length;
    }

    // Skips encoded characters of the underlying reader.
    @Override
    public long skip(long n) throws IOException {
        // The decoded buffer is left as it is, so bytes already decoded are still returned first.
        long i;
        for (i = 0; i < n; i++) {
            if (reader.read() == -1)
                return i;
        }
        return i;
    }

}
