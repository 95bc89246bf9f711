/*
 * Reads an X.509 certificate from a stream and returns its RSA public key. readPublicKey tries the
 * bytes as DER first. If that throws, it rewinds, treats the bytes as PEM text, decodes the Base64
 * body and parses that as DER. parseDer walks to the key info and builds the key from the modulus
 * and exponent. The key is cached, so later calls do not read the stream.
 */
package com.lordara.license.crypto;

import com.lordara.license.crypto.asn1.ASN1Util;
import com.lordara.license.crypto.asn1.Base64Exception;
import com.lordara.license.crypto.asn1.SimpleDERCoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

/**
 * 입력 스트림에서 X509 인증서(DER 또는 PEM 형식)를 읽어 RSA 공개키를 추출한다.
 */
public class ServerPublicKeyReader {

    /**
     * When true, readPublicKey returns cachedKey once it has been set.
     */
    boolean cacheEnabled = true;
    InputStream input = null;
    // 캐시된 공개키
    RSAPublicKey cachedKey = null;
    
    public ServerPublicKeyReader(InputStream input) {
        this.input = input;
    }
    
    private byte[] readBitString(SimpleDERCoder coder) throws IOException {
        byte[] bitMask = {
                (byte) 0xFF, (byte) 0xFE, (byte) 0xFC, (byte) 0xF8,
                (byte) 0xF0, (byte) 0xE0, (byte) 0xC0, (byte) 0x80, (byte)0x00
        };
        // A DER bit string starts with the number of unused low bits in its last byte, and that
        // byte is left out of the length read. For example, a count of 3 selects mask 0xF8, which
        // clears those three bits.
        int unusedBits = coder.readByte();
        byte[] x = coder.readBytes(coder.getLength() - 1);
        if (x != null && unusedBits > 0) {
            x[x.length - 1] &= bitMask[unusedBits];
        }
        return x;
    }
    
    /**
     * 공개키를 획득한다.
     *
     * @return 공개키 정보(modulus 및 public exponent)가 담긴 객체
     * @throws CryptoException 인증서 or 공개키 읽기 에러
     */
    public RSAPublicKey readPublicKey() throws CryptoException {
        try {
        if(cacheEnabled && cachedKey != null) {
            return cachedKey;
        }
        
        InputStream keyFile = input;
        if (keyFile == null)
            throw new CryptoException("Can't find certificate");
        
        BufferedInputStream is = new BufferedInputStream(keyFile);
        // Marks the start so the PEM attempt can rewind after a failed DER parse.
        is.mark(0);
        try {
            cachedKey = parseDer(is);
        } catch (Exception e) {
            is.reset();
            try {
                int nAvail = is.available();
                if(nAvail > Integer.MAX_VALUE || nAvail < Integer.MIN_VALUE) {
                    throw new Exception();
                }
                byte[] buf = new byte[nAvail];
                is.read(buf);
                String pem = new String(buf);
                byte[] certData = decodePem(pem);                
                ByteArrayInputStream bais = new ByteArrayInputStream(certData);
                cachedKey = parseDer(bais);
            } catch (Exception ee) {
                ee.printStackTrace();
                throw new CryptoException("Invalid X509Certificate format " + ee.toString());
            }
        }
        } catch (Exception e) {
            // Every failure, including one on the PEM path, reaches the caller as a
            // CryptoException.
            e.printStackTrace();
            throw new CryptoException(e.toString());
        }
        return cachedKey;
    }
    
    protected RSAPublicKey parseDer(InputStream is) throws IOException {
        SimpleDERCoder sdc = new SimpleDERCoder(is);
        // Header reads step into a constructed element, and each skip passes over one whole
        // element. The path goes through the certificate, its TBS body, the six fields before the
        // subject key info, and that info's algorithm, to the bit string. The fixed counts fit
        // only that one layout.
        sdc.readHeader();
        byte[] b2 = sdc.readValue();
        
        sdc = new SimpleDERCoder(b2);
        sdc.readHeader();
        
        sdc.readHeader();
        sdc.skipElement();
        sdc.skipElement();
        sdc.skipElement();
        sdc.skipElement();
        sdc.skipElement();
        sdc.skipElement();
        
        sdc.readHeader();
        sdc.skipElement();
        sdc.readHeader();
        
        b2 = readBitString(sdc);
        
        sdc = new SimpleDERCoder(b2);
        
        sdc.readHeader();
        sdc.readHeader();
        BigInteger n, e;
        b2 = sdc.readValue();
        // DER INTEGER content is two's complement, with a leading zero byte when the top bit is
        // set. This BigInteger constructor reads that form, so the values come out positive.
        n = new BigInteger(b2);
        
        sdc.readHeader();
        b2 = sdc.readValue();
        e = new BigInteger(b2);
        
        return new RSAPublicKey(n, e);
    }
    
    protected byte[] decodePem(String pem) throws Base64Exception {
        String beginString = "-----BEGIN CERTIFICATE-----";
        String endString = "-----END CERTIFICATE-----";
        // Takes the text between the first BEGIN marker and the END marker that follows it.
        int begin = pem.indexOf(beginString);
        int end = pem.indexOf(endString, begin + beginString.length());
        String base64 = pem.substring(begin + beginString.length(), end);
        return ASN1Util.decodeBase64Bytes(base64.getBytes());
    }
}
