package com.lordara.core.ocsp.api;

/**
 * OCSP protocol API SystemException
 *
 */
public class OCSPRequestApiSystemException extends OCSPRequestApiException {
}
