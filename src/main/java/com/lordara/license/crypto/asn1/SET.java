package com.lordara.license.crypto.asn1;

/**
 * ASN1 데이터의 집합(SET)을 추상화한 클래스이다.
 * 이 클래스는 {@link ASN1}에 속한다.
 * @see ASN1
 * @see Constructed
 * @see ASN1Type#setType
 */
public class SET extends Constructed {

    /**
     * 생성자
     */
    public SET() {
        // Sets are always constructed, so content goes through the inherited component list.
        type = ASN1Type.setType;
        constructed = true;
    }

    @Override
    public String toString() {
        return super.toString() + count + " 개의 구성요소";
    }
}
