package com.lordara.license.crypto.asn1;

/**
 * ASN1 데이터의 시퀀스(SEQ)를 추상화한 클래스이다.
 * 이 클래스는 {@link ASN1}에 속한다.
 * @see ASN1
 * @see Constructed
 * @see ASN1Type#sequenceType
 */
public class SEQUENCE extends Constructed {

    /**
     * 생성자
     */
    public SEQUENCE() {
        // Sequences are always constructed, so content goes through the inherited component list.
        type    = ASN1Type.sequenceType;
        constructed = true;
    }

    @Override
    public String toString() {
        return super.toString() + count + " 개의 구성요소";
    }
}
