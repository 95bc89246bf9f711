package com.lordara.license.crypto.asn1;

/**
 * 구성형 ASN.1 구조를 위한 마커 인터페이스.
 */
public interface ASN1Structure {

}
