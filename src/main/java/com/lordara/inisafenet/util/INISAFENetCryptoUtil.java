package com.lordara.inisafenet.util;

import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.crypto.INISecureRandom;
import com.lordara.core.util.LogUtil;
import com.lordara.pki.util.Hex;
import com.lordara.inibase.logger.Logger;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 암호 계산 클래스
 *
 */
public class INISAFENetCryptoUtil {

    /**
     * Logger
     */
    private Logger logger = Logger.getLogger("com.lordara.inisafenet.util.INISAFECryptoUtil");
    
    /**
     * Secure Randoms
     */
    INISecureRandom secureRandom = new INISecureRandom();
    /**
     * Randoms
     */
    Random random = new SecureRandom();
    
    /**
     * 문자열로 지정된 Digest Algorithm의 Length 값을 반환
     *
     * @param hashAlg
     *            Hash Algorithm
     *            <ul>
     *            <li>지원되는 알고리즘
     *            <ul>
     *            <li>MD5</li>
     *            <li>SHA1</li>
     *            <li>SHA-224</li>
     *            <li>SHA-256</li>
     *            <li>SHA-384</li>
     *            <li>SHA-512</li>
     *            <li>HAS-160</li>
     *            </ul>
     *            </li>
     *            </ul>
     * @return digest alg에 해당하는 길이
     */
    public int getDigestLength(String hashAlg) {
        int len = 0;

        if (hashAlg.equalsIgnoreCase("md5")) {
            len = 16;
        } else if (hashAlg.equalsIgnoreCase("sha1")
                || hashAlg.equalsIgnoreCase("sha-1")) {
            len = 20;
        } else if (hashAlg.equalsIgnoreCase("has-160")
                || hashAlg.equalsIgnoreCase("has160")) {
            len = 20;
        } else if (hashAlg.equalsIgnoreCase("sha-224")
                || hashAlg.equalsIgnoreCase("sha224")) {
            len = 28;
        } else if (hashAlg.equalsIgnoreCase("sha-256")
                || hashAlg.equalsIgnoreCase("sha256")) {
            len = 32;
        } else if (hashAlg.equalsIgnoreCase("sha-384")
                || hashAlg.equalsIgnoreCase("sha384")) {
            len = 48;
        } else if (hashAlg.equalsIgnoreCase("sha-512")
                || hashAlg.equalsIgnoreCase("sha512")) {
            len = 64;
        }

        return len;
    }

    /**
     * 지정한 길이의 random byte 배열을 생성
     *  
     * @param length length
     * @param isSecureRandom true 이면 INISecureRandom 사용
     * @return Random
     * @throws Exception INISecureRandom 예외
     */
    public byte[] generateRandomBytes(int length, boolean isSecureRandom)
            throws Exception {
        byte[] result = new byte[length];

        if (isSecureRandom) {
            result = secureRandom.generateRandomBytes(length);
        } else {
            random.nextBytes(result);
        }

        return result;
    }

    /**
     * 시드 생성
     * @param isSecureRandom true 이면 INISecureRandom 으로 
     * @return seed seed
     * @throws Exception INISecureRandom 예외
     */
    public byte[] generateSeed(boolean isSecureRandom)
            throws Exception {
        byte[] seed = new byte[20];

        if (isSecureRandom) {
            seed = secureRandom.generateRandomBytes();
        } else {
            new SecureRandom().nextBytes(seed);
        }

        return seed;
    }

    /**
     * 입력 메시지의 다이제스트 값을 반환
     * 
     * @param message
     *            message
     * @param hashAlg
     *            Digest 알고리즘
     * @return digest 값, 실패하면 null
     */
    public byte[] digest(byte[] message, String hashAlg) {

        byte[] digest = null;
        try {
            digest = new INIMessageDigest().digest(message, hashAlg);
        } catch (Exception e) {
            logger.error("message: " + Hex.toHexString(message));
            logger.error("hashAlg: " + hashAlg);
            LogUtil.logStackTrace(logger, e);
        }
        return digest;

    }
}
