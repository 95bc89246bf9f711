package com.lordara.core.ocsp.api;

/**
 * OCSP 서버 접속중 예외
 *
 */

public class OCSPRequestApiConnectException extends OCSPRequestApiSystemException {
}
