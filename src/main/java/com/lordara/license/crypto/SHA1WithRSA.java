/*
 * Checks a PKCS#1 v1.5 RSA signature over SHA-1. The caller sets the key and feeds the message
 * through update into the SHA1 object. verify then hashes, recovers the signed block with the
 * public key and compares it with the expected DigestInfo bytes. setPublicKey must come before
 * verify.
 */
package com.lordara.license.crypto;

import com.lordara.license.crypto.asn1.ASN1Exception;
import com.lordara.license.crypto.asn1.ASN1Info;
import com.lordara.license.crypto.asn1.AlgorithmID;

import java.security.MessageDigest;

/**
 * PKCS#1 v1.5에서의 RSA 서명 검증 구현.
 *
 */
public class SHA1WithRSA {
    // SHA-1 DigestInfo 인코딩 접두부 (파라미터 NULL 포함)
    private static final byte[] SHA1_DIGEST_INFO = {
            0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02,
            0x1a, 0x05, 0x00, 0x04, 0x14
    };
    // SHA-1 DigestInfo 인코딩 접두부 (파라미터 생략)
    private static final byte[] SHA1_DIGEST_INFO_NO_PARAMS = {
            0x30, 0x1f, 0x30, 0x07, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02,
            0x1a, 0x04, 0x14
    };

    protected SHA1 digest;
    private RSAPublicKey key;
    
    public SHA1WithRSA() {
        digest = new SHA1();
    }
    
    /** 공개 키를 지정한다. */
    public void setPublicKey(RSAPublicKey publickey) {
        key = publickey;
    }
    
    /** 메시지 해쉬 값을 구하기 위해 데이터를 입력한다. */
    public void update(byte[] input, int offset,int inLen) {
        digest.update(input, offset, inLen);
    }
    
    /** 입력된 메시지와 서명값이 일치하는지 검증한다. */
    public boolean verify(byte[] signature) throws CryptoException {
        boolean result = false;
        // digest() resets the hasher, so each verify call needs its message fed again.
        byte[] myhash = digest.digest();
        byte[] workbuf ;
        byte[] hash;
        try {
            RSACipher rc = new RSACipher();
            rc.setBlockType("1");
            rc.setPadding("PKCS1Padding");
            // 2: 복호화 모드
            rc.init(2, key, null);
            workbuf = rc.doFinal(signature,0,signature.length);
        } catch (Exception e) {
            throw new CryptoException("복호화 오류: " + e.toString());
        }
        try {
            ASN1Info info = new ASN1Info(workbuf);
            new AlgorithmID(info.getComponentAt(0));
            hash = (byte[]) info.getComponentAt(1).getValue();
        } catch (ASN1Exception e) {
            throw new CryptoException(e.toString());
        }
        // Passes only if the whole recovered block equals prefix plus hash byte for byte, in
        // either the form with a NULL parameter or the form without one. Any extra or different
        // byte fails.
        if (myhash.length == hash.length
                && (matchesDigestInfo(SHA1_DIGEST_INFO, myhash, workbuf)
                    || matchesDigestInfo(SHA1_DIGEST_INFO_NO_PARAMS, myhash, workbuf))) {
            result = true;
        }
        return result;
    }

    /**
     * Builds prefix plus hash, 15 + 20 = 35 bytes or 13 + 20 = 33, and compares it with the whole
     * block. isEqual also returns false when the lengths differ.
     */
    private static boolean matchesDigestInfo(byte[] prefix, byte[] hash, byte[] encoded) {
        byte[] expected = new byte[prefix.length + hash.length];
        System.arraycopy(prefix, 0, expected, 0, prefix.length);
        System.arraycopy(hash, 0, expected, prefix.length, hash.length);
        return MessageDigest.isEqual(expected, encoded);
    }
}
