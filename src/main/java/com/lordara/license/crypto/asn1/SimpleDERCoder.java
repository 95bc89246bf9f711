/*
 * Reads DER elements from a stream one header at a time. readHeader consumes a one-byte tag and
 * the length octets and stores them in tag and length; readValue then returns the content bytes,
 * or skipContent discards them. These fields carry state between calls, so readHeader must run
 * before each readValue, skipContent or getLength, and skipElement does both steps.
 */
package com.lordara.license.crypto.asn1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SimpleDERCoder {
    protected InputStream input = null;
    protected int tag;
    protected int length;

    public SimpleDERCoder(InputStream input) {
        this.input = input;
    }

    public SimpleDERCoder(byte[] inData) {
        this(new ByteArrayInputStream(inData));
    }

    /**
     * Turns end of stream into an IOException, so a truncated header fails instead of yielding -1.
     */
    public int readByte() throws IOException {
        int flag = input.read();

        if (flag < 0)
            throw new IOException("flag is -1");

        return flag;
    }

    public byte[] readBytes(int length) throws IOException {
        if (length < 0)
            throw new IOException("invalid length: " + length);

        int chunk = Math.min(length, 8192);
        ByteArrayOutputStream bo = new ByteArrayOutputStream(chunk);
        byte[] buf = new byte[chunk];

        // 스트림 끝에 도달할 때까지 요청한 길이만큼 반복해서 읽음
        while (length > 0) {
            int count = input.read(buf, 0, Math.min(length, buf.length));
            if (count < 0)
                throw new IOException("unexpected end of stream");

            bo.write(buf, 0, count);

            length -= count;
        }

        return bo.toByteArray();
    }

    public byte[] readValue() throws IOException {

        return readBytes(length);
    }

    public boolean readHeader() throws IOException {
        boolean isSuccess = false;

        tag = readByte();

        length = readByte();

        // A lone 0x80 means indefinite length, which is rejected; below 0x80 the byte is the
        // length itself.
        if (length == 0x80) {
            length = -1;

            throw new IOException("Idefinite length not support");
        } else {

            if ((length & 0x80) == 0)
                ;
            else {
                // 긴 형식: 하위 7비트가 길이 바이트 수
                int lengthBytes = length & 0x7f;
                // In the long form, up to 4 length bytes are read big-endian, e.g. 0x82 0x01 0x2C
                // gives 0x012C = 300. A 4-byte value with the top bit set turns negative and is
                // rejected.
                if (lengthBytes > 4)
                    throw new IOException("length too long");
                length = 0;
                for (int i = 0; i < lengthBytes; i++) {
                    length = readByte() | length << 8;
                }
                if (length < 0)
                    throw new IOException("invalid length: " + length);

            }
        }

        isSuccess = true;

        return isSuccess;
    }

    public void skipElement() throws IOException {
        readHeader();

        skipContent();
    }

    public void skipContent() throws IOException {
        long remaining = this.length;
        // skip may return 0 before the end, so one byte is read instead; readByte throws at end of
        // stream, which stops the loop from spinning.
        while (remaining > 0) {
            long skipped = this.input.skip(remaining);
            if (skipped <= 0) {
                readByte();
                skipped = 1;
            }
            remaining -= skipped;
        }
    }

    public int getLength() {

        return length;
    }

}
