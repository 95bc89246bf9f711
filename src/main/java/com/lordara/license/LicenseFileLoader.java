/*
 * Reads a whole license stream into memory and picks its format from the leading bytes.
 * Certificate data is accepted as version 1.0 with the raw bytes as content. Anything else is
 * parsed as tagged sections, and the products block is checked against the signature through
 * CryptoService. Callers run load first, then read getVersion and getContentBuffer.
 */
package com.lordara.license;

import com.lordara.license.crypto.CryptoService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LicenseFileLoader {
    String version;
    String signature;
    byte[] content = null;
    StringBuffer contentBuffer = null;

    private void verifySignature() throws LicenseException {
        boolean result = false;

        try {
            // The signature covers only the licensed-products bytes, including the newline the
            // reader appends after each line.
            result = CryptoService.verify(this.signature, this.content);
            if (!result) {
                throw new LicenseException(LicenseException.errorBadSignature, "원문과 다릅니다");
            }
        } catch (LicenseException e) {
            throw e;
        } catch (Exception e) {
            throw new LicenseException(LicenseException.errorBadSignature, e.toString());
        }
    }

    public String getVersion() {
        return this.version;
    }

    public void load(InputStream is) throws LicenseException, IOException {
        ByteArrayOutputStream digestBuffer = new ByteArrayOutputStream();
        byte[] lineBuf = new byte[1024];

        int readLen;
        while((readLen = is.read(lineBuf)) != -1) {
            digestBuffer.write(lineBuf, 0, readLen);
        }

        // The input is buffered first so that reset can undo the header probe and return to offset
        // 0.
        ByteArrayInputStream bis = new ByteArrayInputStream(digestBuffer.toByteArray());
        if (this.isCertificateData(bis)) {
            this.version = "1.0";
            this.content = digestBuffer.toByteArray();
        } else {
            bis.reset();
            LicenseFileReader reader = new LicenseFileReader(bis);
            // Sections are read in one forward pass, so the file must list version, then
            // licensed-products, then signature; each value keeps a trailing newline.
            this.version = reader.readSectionText("<version>", "</version>");
            this.content = reader.readSectionBytes("<licensed-products>", "</licensed-products>");
            this.signature = reader.readSectionText("<signature>", "</signature>");
            if (this.signature == null) {
                throw new LicenseException(999, "Signature is null");
            }

            this.verifySignature();
        }

    }

    public StringBuffer getContentBuffer() {
        if (this.contentBuffer == null) {
            // Decoded once with the platform default charset and cached; needs the content that
            // load sets.
            this.contentBuffer = new StringBuffer(new String(this.content));
        }

        return this.contentBuffer;
    }

    boolean isCertificateData(InputStream in) {
        boolean ret = true;

        try {
            // Probes as many bytes as the PEM header has; a shorter stream ends in EOFException
            // and counts as not a certificate.
            byte[] firstBytes = new byte["-----BEGIN CERTIFICATE-----".getBytes().length];
            (new DataInputStream(in)).readFully(firstBytes);
            // DER certificates start with 0x30 0x82, PEM ones with the BEGIN line
            if (firstBytes[0] != 48 || firstBytes[1] != (byte) 130) {
                String firstStr = new String(firstBytes);
                if (!firstStr.equals("-----BEGIN CERTIFICATE-----")) {
                    ret = false;
                }
            }
        } catch (IOException e) {
            ret = false;
        }

        return ret;
    }
}
