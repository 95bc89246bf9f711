package com.lordara.license.crypto;

import com.lordara.license.crypto.asn1.ASN1Exception;
import com.lordara.license.crypto.asn1.ASN1Info;
import com.lordara.license.crypto.asn1.AlgorithmID;
import com.lordara.license.crypto.asn1.INTEGER;
import com.lordara.license.crypto.asn1.SEQUENCE;

import java.math.BigInteger;

/**
 * 공개키 암호용 RSA 공개키. ASN.1의 RSAPublicKey 스키마를 따라 다음과 같이 인코딩 구성,
 * <pre>
 * RSAPublicKey
 *      INTEGER modulus            [N]
 *      INTEGER publicExponent     [E]
 * </pre>
 * X509 형식에서는 X509PublicKeyInfo를 통해 알고리즘 정보와 함께 사용.
 */
public class RSAPublicKey extends X509PublicKeyInfo implements Key {
    private BigInteger modulus, publicExponent;
    private ASN1Info encodedInfo;
    
    /**
     * RSA 공개 키 값들로부터 새 키를 생성. modulus와 publicExponent(공개지수)
     * 값을 설정한다.
     */
    public RSAPublicKey(BigInteger mod, BigInteger pub) {
        this.modulus = mod;
        this.publicExponent = pub;
        buildEncoding();
    }
    
    // ASN.1 인코딩 정보를 새로 구성한다.
    private void buildEncoding() {
        try {
            // catch 절의 ASN1Exception을 위한 구문
            if (false) {
                throw (ASN1Exception) null;
            }
            SEQUENCE seq = new SEQUENCE();
            seq.addComponent(new INTEGER(modulus));
            seq.addComponent(new INTEGER(publicExponent));
            encodedInfo = new ASN1Info(seq);
            algorithm = (AlgorithmID)
                AlgorithmID.RSA_ENCRYPTION.clone();
        } catch (ASN1Exception e) {
            throw new RuntimeException(e.toString());
        }
        buildInfo();
    }
    
    /**
     * RSA 공개 연산.(암호화, 서명 검증)
     */
    public BigInteger encrypt(BigInteger m) {
        return m.modPow(publicExponent, modulus);
    }
    
    /**
     * X509Certificate에 사용할 형식의 공개 키 정보를 DER 데이터 형식으로 제공.
     */
    @Override
    protected byte[] getPublicKeyBytes() {
        return encodedInfo.getEncoded();
    }
    
    /**
     * <em>N</em>(modulus) 값을 제공한다.
     */
    public BigInteger getModulus() { return modulus; }
    
    /** RSA 공개키가 같은가? */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof RSAPublicKey))
            return false;
        RSAPublicKey pub = (RSAPublicKey) o;
        return this.modulus.equals(pub.modulus) &&
               this.publicExponent.equals(pub.publicExponent);
    }
    
    @Override
    public int hashCode() {
        return publicExponent.hashCode() ^ modulus.hashCode();
    }
    
    @Override
    public String toString() {
        String szKeyInfo = "";
    szKeyInfo += ("공개 지수(public exponent) [E]: " + publicExponent.toString(16) + "\n");
    szKeyInfo += ("모듈러스(modulus) [N]: " + modulus.toString(16) + "\n");
    return szKeyInfo;
    }
}
