package com.lordara.license.crypto.asn1;

/**
 * ASN.1 타입 관련 상수를 위한 마커 인터페이스.
 */

public interface ASN1Constant {
}
