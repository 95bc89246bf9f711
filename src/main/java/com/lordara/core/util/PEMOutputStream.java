package com.lordara.core.util;

import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * 키, 인증서, PKCS#10, CRL 등을 위해 Base64 인코딩된(PEM) 데이터를 쓰는 출력 스트림.<br><br>
 *
 * <p>다음과 같은 기능을 수행한다.
 *
 * <ul>
 *      <li>Base64 인코딩된(PEM) 데이터를 버퍼 또는 출력 스트림에 씀.
 * </ul>
 *
 * <hr>
 */
public class PEMOutputStream extends FilterOutputStream {
    /** 인코딩 후 데이터의 끝부분. */
    private byte[] trailer;
    /** 인코딩된 데이터를 저장하는 버퍼. */
    private byte[] encodedBuffer;
    /** 쓰기 전에 데이터를 저장하는 버퍼. */
    private byte[] blockBuffer;
    /** 버퍼에 기록된 문자의 개수. */
    private int blockCount;
    /** 현재 라인의 길이 정보. */
    private int lineLength;

    /**
     * 스트림을 닫고 버퍼를 비운다.
     * @throws IOException
     *      입출력오류가 발생시.
     */
    @Override
    public void close() throws IOException {
        super.close();
        blockCount = 0;
    }

    /**
     * 인코딩이 끝났음을 알림.<br><br>
     *
     * 잔여 요소 전송 및 인코딩 후 붙일 부분을 출력 스트림에 기록.
     *
     * @throws IOException  입출력오류가 발생시.
     */
    @Override
    public void flush() throws IOException {
        // Leftover bytes that did not fill a block are written as one last four-character group.
        if (blockCount > 0) {
            com.lordara.pki.util.Base64Util.encode(blockBuffer, blockCount, encodedBuffer);
            out.write(encodedBuffer, 0, 4);
            blockCount = 0;
        }

        out.write('\n');

        // The trailer is written once and then cleared. A second flush still writes the newline,
        // but not the trailer.
        if (trailer != null) {
            out.write(trailer);
            trailer = null;
        }
    }

    /**
     * 바이트를 인코딩하여 기록한다.
     *
     * @param b     기록할 바이트.
     * @throws IOException  입출력오류가 발생시.
     */
    @Override
    public void write(int b) throws IOException {
        blockBuffer[blockCount] = (byte) (b & 0xff);
        blockCount++;

        // Each full block becomes four output characters.
        if (blockCount >= blockBuffer.length) {
            com.lordara.pki.util.Base64Util.encode(blockBuffer, 4, encodedBuffer);
            out.write(encodedBuffer, 0, 4);
            lineLength += 4;
            blockCount = 0;

            // Breaks the line after 16 groups of four characters (16 × 4 = 64). The == test
            // depends on lineLength growing in steps of 4.
            if (lineLength == 64) {
                out.write('\n');
                lineLength = 0;
            }
        }
    }

    /**
     * 바이트 배열을 인코딩하여 기록한다.
     *
     * @param b 기록할 바이트 배열.
     * @throws IOException  입출력오류가 발생시.
     */
    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    /**
     * 바이트 배열을 인코딩하여 기록한다.
     *
     * @param b            기록할 바이트 배열.
     * @param offset       시작 위치.
     * @param length       인코딩될 데이터의 길이.
     *
     * @throws IOException
     *      입출력오류가 발생시.
     */
    @Override
    public void write(byte[] b, int offset, int length) throws IOException {
        int i;

        for (i = offset; i < offset + length; i++) {
            // Each byte goes through write(int), so block and line boundaries carry across calls.
            write(b[i]);
        }
    }

    protected PEMOutputStream() {
        super (null);
        blockBuffer = new byte[3];
        encodedBuffer = new byte[4];
    }
}
