/*
 * Percent-encodes a string for form-style URLs. Letters, digits, '-', '_', '.' and '*' pass
 * through unchanged, and a space becomes '+'. Other characters are converted to bytes in the named
 * charset through a Writer into a reused byte buffer, and each byte is written as %XX in uppercase
 * hex.
 */
package com.lordara.core.util;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.BitSet;

/**
 * URL 인코딩을 위한 클래스.<br><br>
 *
 * <p>문자열을 인코딩한다.
 *
 * <hr>
 */
public class URLEncoder {
    static String defaultEncoding = null;
    /** 인코딩하지 않고 그대로 두는 문자 집합. */
    static BitSet safeChars = new BitSet(256);

    static {
        for (int i = 'a'; i <= 'z'; i++) {
            safeChars.set(i);
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            safeChars.set(i);
        }
        for (int i = '0'; i <= '9'; i++) {
            safeChars.set(i);
        }
        safeChars.set(' ');
        safeChars.set('-');
        safeChars.set('_');
        safeChars.set('.');
        safeChars.set('*');
    }

    /**
     * Only static members are used, so instances are not created.
     */
    private URLEncoder() {
    }

    /**
     * 문자열을 인코딩한다.
     *
     * @param s 인코딩될 문자열.
     * @param enc   문자셋 정보.
     * @return  인코딩된 문자열.
     * @throws UnsupportedEncodingException
     *      지원되지 않는 문자셋인 경우.
     */
    public static String encode(String s, String enc)
            throws UnsupportedEncodingException {
        boolean needToChange = false;
        boolean wroteUnencodedChar = false;
        StringBuffer out = new StringBuffer(s.length());
        ByteArrayOutputStream buf = new ByteArrayOutputStream(10);
        // Built before the loop, so an unknown charset name throws UnsupportedEncodingException
        // even when every character is safe.
        BufferedWriter writer =
                new BufferedWriter(new OutputStreamWriter(buf, enc));

        for (int i = 0; i < s.length(); i++) {
            // A char above 255 lies outside the 256-bit set, and BitSet.get returns false for it,
            // so it is always encoded.
            int c = s.charAt(i);

            if (safeChars.get(c)) {
                if (c == ' ') {
                    c = '+';
                    needToChange = true;
                }

                out.append((char)c);
                wroteUnencodedChar = true;
            } else {
                try {
                    if (wroteUnencodedChar) {
                        // A new writer over the same buffer is made after any literal output, so
                        // each run of unsafe characters goes through a new encoder.
                        writer =
                                new BufferedWriter(new OutputStreamWriter(buf, enc));
                        wroteUnencodedChar = false;
                    }

                    writer.write(c);

                    /* surrogate pair 의 경우 - round trip 고려. */
                    if (c >= 0xd800 && c <= 0xdbff) {
                        if ((i + 1) < s.length()) {
                            int d = s.charAt(i + 1);

                            if (d >= 0xdc00 && d <= 0xdfff) {
                                writer.write(d);
                                i++;
                            }
                        }
                    }

                    // The flush moves the encoded bytes into buf before they are read out below.
                    writer.flush();
                } catch (IOException e) {
                    // On a write failure, the partial bytes are discarded and the character
                    // produces no output.
                    buf.reset();

                    continue;
                }

                byte[] ba = buf.toByteArray();

                for (int j = 0; j < ba.length; j++) {
                    out.append('%');

                    // The shift is masked with 0xF because bytes are signed. forDigit gives
                    // lowercase letters, and subtracting 0x20 turns them to uppercase. In UTF-8,
                    // 'é' gives bytes C3 A9, written as "%C3%A9".
                    char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);

                    if (Character.isLetter(ch)) {
                        ch -= (char) 0x20;
                    }

                    out.append(ch);

                    ch = Character.forDigit(ba[j] & 0xF, 16);

                    if (Character.isLetter(ch)) {
                        ch -= (char) 0x20;
                    }

                    out.append(ch);
                }

                buf.reset();
                needToChange = true;
            }
        }

        // Returns the input string itself when nothing changed, that is, when it had no space and
        // no unsafe character.
        return (needToChange ? out.toString() : s);
    }
}
