package com.lordara.core.ocsp.api;

/**
 * OCSP 프로토콜 불일치 예외
 *
 */
public class OCSPRequestApiIllegalFormatException extends OCSPRequestApiException {
}
