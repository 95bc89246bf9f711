/*
 * Scans a byte stream line by line for a start tag and returns the lines up to the matching end
 * tag. Lines split only on LF, so a CR before it stays part of the line and stops the tags from
 * matching exactly. Each call continues where the previous one stopped.
 */
package com.lordara.license;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class LicenseFileReader {
    InputStream input = null;

    LicenseFileReader(InputStream is) {
        this.input = is;
    }

    private byte[] readLine() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        byte[] b;
        while(this.input.read(b = new byte[1]) != -1 && b[0] != 10) {
            buffer.write(b);
        }

        // An empty line and the end of the stream both return null, so a blank line before or
        // inside a section is reported as a missing tag.
        return buffer.size() == 0 ? null : buffer.toByteArray();
    }

    String readSectionText(String startTag, String endTag) throws LicenseException, IOException {
        byte[] bytes = this.readSectionBytes(startTag, endTag);
        return bytes == null ? null : new String(bytes);
    }

    byte[] readSectionBytes(String startTag, String endTag) throws LicenseException, IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        String line;
        do {
            byte[] b = this.readLine();
            if (b == null) {
                throw new LicenseException(LicenseException.errorMalformedFile, startTag + " 시작 태그가 없습니다(파일이 CRLF 단위로 저장되었을 수 있습니다. 라이센스 파일은 바이너리 형태로 취급되어야 합니다)");
            }

            line = new String(b);
            if (line == null) {
                throw new LicenseException(LicenseException.errorMalformedFile, startTag + " 시작 태그가 없습니다");
            }
        } while(!line.equals(startTag));

        while(true) {
            byte[] b = this.readLine();
            if (b == null) {
                throw new LicenseException(LicenseException.errorMalformedFile, endTag + " 종료 태그가 없습니다");
            }

            if (new String(b).equals(endTag)) {
                return buffer.toByteArray();
            }

            // Each kept line gets its LF back, so lines a and b come back as "a\nb\n".
            buffer.write(b);
            buffer.write("\n".getBytes());
        }
    }
}
