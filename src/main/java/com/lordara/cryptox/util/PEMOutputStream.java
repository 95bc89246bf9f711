/*
 * Base64-encodes written bytes in three-byte groups, emitting four characters per group and a
 * newline once a line reaches 64 characters. flush encodes any partial group, ends the line and
 * writes the trailer once. The constructor leaves the wrapped stream null, so a subclass must
 * assign out before any output is produced.
 */
package com.lordara.cryptox.util;

import com.lordara.pki.util.Base64Util;

import java.io.FilterOutputStream;
import java.io.IOException;

public class PEMOutputStream extends FilterOutputStream {
    private int lineLength;
    private int rawCount;
    private byte[] rawBuffer;
    private byte[] encodedBuffer;
    private byte[] trailer;

    /**
     * FilterOutputStream.close flushes before closing, so pending bytes and the trailer are
     * written before the count is reset.
     */
    public void close() throws IOException {
        super.close();
        this.rawCount = 0;
    }

    public void flush() throws IOException {
        if (this.rawCount > 0) {
            Base64Util.encode(this.rawBuffer, this.rawCount, this.encodedBuffer);
            this.out.write(this.encodedBuffer, 0, 4);
            this.rawCount = 0;
        }
        this.out.write('\n');
        if (this.trailer != null) {
            this.out.write(this.trailer);
            this.trailer = null;
        }
    }
    public void write(int b) throws IOException {
        this.rawBuffer[this.rawCount] = (byte) (b & 255);
        ++this.rawCount;
        if (this.rawCount >= this.rawBuffer.length) {
            Base64Util.encode(this.rawBuffer, 4, this.encodedBuffer);
            this.out.write(this.encodedBuffer, 0, 4);
            this.lineLength += 4;
            this.rawCount = 0;
            // 64 is a multiple of 4, so the exact match is always reached.
            if (this.lineLength == 64) {
                this.out.write('\n');
                this.lineLength = 0;
            }
        }
    }

    public void write(byte[] b) throws IOException {
        this.write(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        for (int i = off; i < off + len; ++i) {
            this.write(b[i]);
        }
    }

    protected PEMOutputStream() {
        super(null);
        this.rawBuffer = new byte[3];
        this.encodedBuffer = new byte[4];
    }
}
