package com.lordara.license.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Input of the DER decoder: counts the bytes read (less those pushed back), so the decoder can
 * tell how many bytes an element took.
 */
public class DERDecodeInputStream extends PushbackInputStream {

    private int position = 0;

    public DERDecodeInputStream(InputStream in) {
        super(in);
    }

    /** Number of bytes read so far. */
    public int getPosition() {
        return position;
    }

    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            position++;
        }
        return b;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        if (n > 0) {
            position += n;
        }
        return n;
    }

    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        position += (int) skipped;
        return skipped;
    }

    public void unread(int b) throws IOException {
        super.unread(b);
        position--;
    }
}
