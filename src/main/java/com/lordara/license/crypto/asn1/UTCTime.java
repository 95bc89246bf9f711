/*
 * Holds a UTCTime value as the raw text of its content bytes, decoded and encoded with the
 * platform default charset; the text is neither parsed nor checked.
 */
package com.lordara.license.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ASN1 데이터의 UTC Time(UTCTime)을 추상화한 클래스이다.
 * 이 클래스는 {@link ASN1}에 속한다.
 * @see ASN1
 * @see ASN1Type#utcTimeType
 */
public class UTCTime extends ASN1 {
    String value;

    /**
     * value stays null until readContent runs, so an instance must be decoded before writeContent
     * is called.
     */
    protected UTCTime() {
        type    = ASN1Type.utcTimeType;
    }

    @Override
    protected void readContent(InputStream in, int contentLen) throws IOException {
        if (contentLen < 0) {
            throw new IOException("invalid length: " + contentLen);
        }
        // Reads in pieces of at most 8192 bytes and raises IOException if the stream ends before
        // contentLen bytes arrive; a length of 0 gives an empty string.
        int chunk = Math.min(contentLen, 8192);
        ByteArrayOutputStream bo = new ByteArrayOutputStream(chunk);
        byte[] buf = new byte[chunk];
        int remain = contentLen;
        while (remain > 0) {
            int n = in.read(buf, 0, Math.min(remain, buf.length));
            if (n < 0) {
                throw new IOException("unexpected end of stream");
            }
            bo.write(buf, 0, n);
            remain -= n;
        }

        value = new String(bo.toByteArray());
    }


    @Override
    protected void writeContent(OutputStream out) throws IOException {
        out.write(value.getBytes());
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return super.toString() + value;
    }
}
