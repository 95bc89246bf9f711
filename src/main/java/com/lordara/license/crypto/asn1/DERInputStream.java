/*
 * Reads one DER element's bytes from a source that is either a PushbackInputStream or another
 * DERInputStream, so instances can nest. remaining bounds the window: while it is non-negative,
 * each read uses it up and reading stops at zero. A negative value means indefinite length with no
 * bound, ended by an end-of-contents marker. Pushed-back bytes pass down the chain to the
 * PushbackInputStream and are added back to remaining. readOctets combines readIdentifier,
 * readLength and a full read to return the contents of one primitive OCTET STRING.
 */
package com.lordara.license.crypto.asn1;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * DER 인코딩된 입력 데이터를 읽는다.
 */
public class DERInputStream extends InputStream implements ASN1Constant {
    /**
     * A negative value means the window is unbounded. The value -2 is singled out in
     * readIdentifier, where it keeps the enclosing stream from being asked to skip.
     */
    private int remaining;
    private InputStream source;
    private boolean eof;

    /**
     * Returns the tag number, or -1 at end of stream or at an end-of-contents marker. With unread
     * set to true, the identifier bytes are pushed back so the next read starts at them again.
     */
    private int readIdentifier(boolean unread) throws IOException {
        int n = -1;

        if (!eof) {
            int b = read();
            if (b == -1) {
                eof = true;
            } else {
                // A zero byte can only start the 00 00 end-of-contents marker, which is valid only
                // in an unbounded window.
                if (b == 0) {
                    if (remaining >= 0) {
                        throw new IOException("\ud0dc\uadf8 0\uc774 \ubc1c\uacac\ub418\uc5c8\uc9c0\ub9cc \ubb34\ud55c \uae38\uc774 \ubd80\ud638\ud654\uac00 \uc544\ub2d9\ub2c8\ub2e4.");
                    }
                    eof = true;
                    if (read() != 0) {
                        throw new IOException("\ubb34\ud55c \uae38\uc774 \ubd80\ud638\ud654\uc758 \ub450\ubc88\uc9f8 \ubc14\uc774\ud2b8\uac00 0\uc774 \uc544\ub2d9\ub2c8\ub2e4.");
                    }
                } else {
                    n = b & 0x1F;
                    if (n == 0x1F) {
                        // High tag numbers take seven bits from each following byte. backup keeps
                        // the identifier and those bytes, up to ten in all, so they can be pushed
                        // back together.
                        int tagCount = 0;
                        byte[] backup = new byte[10];
                        backup[(tagCount++)] = (byte) b;
                        n = 0;
                        do {
                            n <<= 7;
                            b = read();
                            backup[(tagCount++)] = (byte) b;
                            n |= b & 0x7F;
                        }
                        while ((b & 0x80) != 0);
                        if (unread) {
                            unreadBytes(backup, tagCount);
                        }
                    } else if (unread) {
                        unreadByte(b);
                    }
                }
            }
            // Once this stream has ended, it lets an enclosing DERInputStream check for and
            // consume an end-of-contents marker of its own.
            if ((eof) && (remaining != -2) && (source instanceof DERInputStream)) {
                ((DERInputStream) source).skipElement();
            }
        }
        return n;
    }

    private void unreadByte(int d) throws IOException {
        if ((source instanceof PushbackInputStream)) {
            ((PushbackInputStream) source).unread(d);
        } else {
            ((DERInputStream) source).unreadByte(d);
        }
        // A bounded window counts the pushed-back byte again, since that byte will be read again.
        if (remaining >= 0) {
            remaining += 1;
        }
    }

    private void unreadBytes(byte[] buf, int count) throws IOException {
        if ((source instanceof PushbackInputStream)) {
            ((PushbackInputStream) source).unread(buf, 0, count);
        } else {
            ((DERInputStream) source).unreadBytes(buf, count);
        }
        if (remaining >= 0) {
            remaining += count;
        }
    }

    /**
     * Looks at one byte. A non-zero byte is pushed back, and a zero byte must start an
     * end-of-contents marker in an unbounded window. On a zero byte or end of stream, the
     * enclosing DERInputStream is checked the same way.
     */
    private void skipElement() throws IOException {
        if (eof) {
            throw new IOException("\uc2a4\ud2b8\ub9bc\uc774 \uc774\ubbf8 \uc885\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
        }
        int n = read();
        if (n > 0) {
            unreadByte(n);
        } else {
            if (n == 0) {
                if (remaining >= 0) {
                    throw new IOException("\ud0dc\uadf8 0\uc774 \ubc1c\uacac\ub418\uc5c8\uc9c0\ub9cc \ubb34\ud55c \uae38\uc774 \ubd80\ud638\ud654\uac00 \uc544\ub2d9\ub2c8\ub2e4.");
                }

                eof = true;
                if (read() != 0) {
                    throw new IOException("\ubb34\ud55c \uae38\uc774 \ubd80\ud638\ud654\uc758 \ub450\ubc88\uc9f8 \ubc14\uc774\ud2b8\uac00 0\uc774 \uc544\ub2d9\ub2c8\ub2e4.");
                }
            }

            if ((source instanceof DERInputStream)) {
                ((DERInputStream) source).skipElement();
            }
        }
    }

    /**
     * Uses the same length rules as DERCoder.readLength: for example, 82 01 2C gives 300, and 80
     * gives -1.
     */
    private int readLength() throws IOException {
        int tmp = read() & 0xff;

        if (tmp < 128) {
            // short form
            return tmp;
        }
        if (tmp == 128) { // 무한 길이
            return -1;
        }

        int bytesToRead = tmp & 0x7F;

        // More than four length bytes cannot fit in an int.
        if (bytesToRead > 4) {
            throw new IOException("\ub108\ubb34 \ud070 ASN.1 \uac1d\uccb4\uc785\ub2c8\ub2e4. \ud604\uc7ac \uae38\uc774 = "+bytesToRead);
        }

        tmp = 0;
        for (; bytesToRead > 0; bytesToRead--) {
            tmp = tmp << 8 | read()&0xff;
        }

        return tmp;
    }

    public byte[] readOctets() throws IOException {
        int n = readIdentifier(false);
        if (n == -1) {
            return null;
        }
        // Only tag number 4 is accepted, and the class and constructed bits are not checked here.
        if (n != 4) {
            throw new IOException("\ub2e4\uc74c ASN.1 \uac1d\uccb4\uac00 BIT STRING\uc774 \uc544\ub2d9\ub2c8\ub2e4.");
        }
        int length = readLength();
        if (length < 0) {
            throw new IOException("DER \ubcf5\ud638\ud654 \uc624\ub958: \ubb34\ud55c \uae38\uc774 \ubd80\ud638\ud654\ub294 \uae30\ubcf8\ud615 \uc625\ud14c\ud2b8 \ubb38\uc790\uc5f4\uc5d0 \ud5c8\uc6a9\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
        }
        byte[] buf = new byte[length];
        ASN1Util.readFully(buf, this);
        return buf;
    }

    @Override
    public int available() {
        return remaining;
    }

    @Override
    public void close() {
        try {
            // Errors from closing the source are ignored.
            if (source != null)
                source.close();
        } catch (Exception localException) {
        }

        try {
            super.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int read() throws IOException {
        int n;
        // An unbounded window reads straight from the source. A bounded window at zero returns -1
        // without touching the source.
        if (remaining < 0) {
            n = source.read();
        } else {
            if (remaining > 0) {
                remaining -= 1;

                n = source.read();
            } else {
                n = -1;
            }
        }
        return n;
    }

    @Override
    public int read(byte[] buf, int offset, int count) throws IOException {
        int result;
        if (remaining < 0) {
            result = source.read(buf, offset, count);
        } else {
            if (remaining > 0) {
                // Reads exactly min(count, remaining) bytes, looping over short source reads and
                // throwing EOFException if the source ends first. With count 10 and remaining 4,
                // four bytes are filled and remaining ends at 0.
                result = Math.min(count, remaining);
                remaining -= result;
                for (int n = result; n > 0; ) {
                    int x = source.read(buf, offset, n);
                    if (x < 0) {
                        throw new EOFException();
                    }
                    n -= x;
                    offset += x;
                }
            } else {
                result = -1;
            }
        }
        return result;
    }

    @Override
    public long skip(long n) throws IOException {
        long result;
        if (remaining < 0) {
            result = source.skip(n);
        } else {
            // A bounded skip never goes past remaining.
            int numberToSkip = Math.min((int) n, remaining);
            result = source.skip(numberToSkip);
            if (result > 0) {
                remaining -= (int) result;
            }
        }
        return result;
    }
}
