package com.lordara.core.util;

import com.lordara.core.INISAFECore;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * URL 해석을 위한 클래스.<br><br>
 *
 * <p>다음과 같은 기능을 수행한다.
 *
 * <ul>
 *      <li>문자열 해석.
 *      <li>바이트 배열 해석.
 * </ul>
 *
 * <hr>
 */
public class URLDecoder {
    /** 활성화 여부. */
    public static boolean enabled = true;

    /**
     * 주어진 문자열을 해석한다.
     *
     * @param s 해석될 문자열.
     * @param charset   문자셋 정보.
     * @return          해석된 문자열.
     * @throws UnsupportedEncodingException
     *      미지원되는 인코딩 예외가 발생한 경우.
     */
    public static String decodeToString(String s,
            String charset) throws UnsupportedEncodingException {
        // The charset is used only to turn the decoded bytes into text.
        return (new String(decodeToBytes(s), charset));
    }

    /**
     * 주어진 문자열을 해석한다.
     *
     * @param s  해석될 문자열.
     * @return  해석된 바이트 배열.
     */
    public static byte[] decodeToBytes(String s) {
        ByteArrayOutputStream buff = new ByteArrayOutputStream();

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            switch (c) {
            // '+' stands for a space, the same form URLEncoder writes.
            case '+':
                buff.write(' ');
                break;
            case '%':
                // The two characters after '%' are read as one hex byte, e.g. "%2F" gives 0x2F.
                int beginIndex = i + 1;
                int endIndex = i + 3;

                try {
                    buff.write(Integer.parseInt(s.substring(beginIndex,
                            endIndex), 16));
                    i += 2;
                } catch (NumberFormatException e) {
                    LogUtil.logException(INISAFECore.logger, e);

                    // A non-hex escape is rejected here. A '%' within two characters of the end
                    // makes substring throw StringIndexOutOfBoundsException instead.
                    throw new IllegalArgumentException();
                }

                break;
            default:
                // Only the low 8 bits of the character are kept.
                buff.write(c);
            }
        }

        return (buff.toByteArray());
    }
}
