package com.lordara.core.util;

import com.lordara.core.INISAFECore;

import java.io.BufferedReader;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 키, 인증서, PKCS#10, CRL 등을 위해 DER에 Base64 인코딩된(PEM) 데이터를 읽는 입력 스트림.<br><br>
 *
 * <p>다음과 같은 기능을 수행한다.
 *
 * <ul>
 *      <li>DER에 Base64 인코딩된(PEM) 데이터를 문자 또는 바이트 단위로 읽음.
 * </ul>
 *
 * <hr>
 */
public class PEMInputStream extends FilterInputStream {
    /** 인코딩된 데이터의 바이트 단위 끝부분. */
    private byte[] footer;

    /** 디코딩 전 Base64 문자를 저장하는 버퍼. */
    private byte[] encodedBuffer;

    /** 디코딩된 데이터를 저장하는 버퍼. */
    private byte[] decodedBuffer;

    /** 디코딩된 데이터의 길이 정보. */
    private int decodedLength;
    /** 버퍼에 읽혀진 문자의 시작 인덱스. */
    private int position;
    /** 변환 전 문자를 읽는 리더. */
    private BufferedReader reader;

    /**
     * 항상 0 을 반환한다.
     * @return
     *      0.
     */
    @Override
    public int available() {
        // Always reports 0, even when decoded bytes are still waiting in the buffer.
        return (0);
    }

    /**
     * 스트림을 닫고 버퍼를 비운다.
     * @throws IOException
     *      입출력오류가 발생시.
     */
    @Override
    public void close() throws IOException {
        super.close();
        // With decodedLength at 0, later read() calls return -1 without touching the reader.
        decodedLength = 0;

        if (reader != null) {
            reader.close();
        }
    }

    /**
     * 입력 스트림에서 한번에 문자 1 개를 읽는다.<br><br>
     *
     * 인코딩된 값은 읽어서 디코딩하게 되면 3 바이트가 되므로 디코딩된 값을 내부 버퍼에
     * 저장해 두고 읽을 때마다 내부 버퍼의 값을 읽도록 한다.
     *
     * @return 읽은 바이트 값. 더 이상 읽을 데이터가 없거나 끝부분을 만나면 -1.
     * @throws IOException        입출력오류가 발생시.
     */
    @Override
    public int read() throws IOException {
        final int endOfStream = -1;

        /** 읽을 데이터가 내부버퍼에 남아있는 경우. */
        if (position >= 0 && position <= 2 && position < decodedLength) {
            return (this.decodedBuffer[this.position++] & 0xff);
        }

        // A zero decodedLength ends reading with -1. Otherwise the used-up buffer is reset before
        // the next group is decoded.
        if (decodedLength != 0) {
            decodedLength = 0;
            position = 0;
        } else {
            return (endOfStream);
        }

        // Collects exactly four Base64 characters. Characters outside the range, such as line
        // breaks, do not count toward the four.
        for (int i = 0; i < 4; i++) {
            int b = reader.read();

            INISAFECore.log(INISAFECore.LOG_DEBUG, "read: " + b + "=" + new String(new char[]{(char)b}));

            // End of input is accepted only on a group boundary; a partial group throws.
            if (b == -1) {
                if (i > 0) {
                    INISAFECore.log(INISAFECore.LOG_ERROR, "Unexpected end of data encountered");
                    throw new IOException("Unexpected end of data encountered");
                } else {
                    return (endOfStream);
                }
            } else if (footer != null && b == footer[0]) {
                if (i > 0) {
                    INISAFECore.log(INISAFECore.LOG_ERROR, "Unexpected end of data encountered");
                    throw new IOException("Unexpected end of data encountered");
                } else {
                    reader.skip(footer.length - 1);
                    return (endOfStream);
                }
            } else if ((0x2b <= b && b <= 0x7a)) {
                encodedBuffer[i] = (byte)b;
            } else {
                // skip characters outside the Base64 range
                i--;
            }
        }

        decodedLength = com.lordara.pki.util.Base64Util.decode(encodedBuffer, decodedBuffer);

        // Returns the first byte of the new group; the rest are served by later calls.
        return (this.decodedBuffer[this.position++] & 0xff);
    }

    /**
     * 입력 스트림에서 읽은 문자를 배열 <var>b</var> 0 번 위치부터 <var>b.length</var> 길이만큼
     * 저장한다.
     *
     * @param b 저장될 문자 배열.
     * @return 읽은 문자수.
     * @throws IOException  입출력오류가 발생시.
     */
    @Override
    public int read(byte[] b)
            throws IOException {
        return (read(b, 0, b.length));
    }

    /**
     * 입력 스트림에서 읽은 문자를 배열 <var>b</var> <var>offset</var> 번 위치부터 <var>length
     * </var> 길이만큼 저장한다.
     *
     * @param b         저장될 문자 배열.
     * @param offset    배열 읽기 오프셋.
     * @param length    읽을 문자 수.
     * @return
     *      읽은 문자수를 int로 반환. 더 이상 읽을 문자가 없는 경우에는 -1을 반환.
     */
    @Override
    public int read(byte[] b, int offset, int length) throws IOException {
        int i;

        // Stops at end of data. It returns the partial count, or -1 when nothing was read.
        for (i = offset; i < offset + length; i++) {
            int n = read();

            if (n != -1) {
                b[i] = (byte)(n & 0xff);
            } else {
                return (i == offset ? -1 : i - offset);
            }
        }

        return (length);
    }

    /**
     * 입력 스트림에서 문자를 읽고 건너뛴다.
     *
     * @param n         건너뛸 문자의 개수.
     * @return         건너뜬 문자의 개수.
     * @throws IOException  입출력오류가 발생시.
     */
    @Override
    public long skip(long n) throws IOException {
        long i = 0;

        // Skips raw characters on the reader, not decoded bytes. Bytes already in the decoded
        // buffer are left in place.
        for (; i < n; i++) {
            if (reader.read() == -1) {
                break;
            }
        }

        return (i);
    }

    protected PEMInputStream() {
        super (null);
    }

    /**
     * Skips the input up to and including the line "-----BEGIN label-----"; reading stops at the
     * matching END line.
     */
    public PEMInputStream(InputStream in, String label) throws IOException {
        super (in);
        reader = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
        String header = "-----BEGIN " + label + "-----";
        String line;
        do {
            line = reader.readLine();
            if (line == null) {
                throw new IOException("no " + header + " line found");
            }
        } while (!line.trim().equals(header));
        footer = ("-----END " + label + "-----").getBytes("US-ASCII");
        encodedBuffer = new byte[4];
        decodedBuffer = new byte[3];
        // A used-up group, so the first read decodes the first four characters.
        decodedLength = 3;
        position = 3;
    }
}
