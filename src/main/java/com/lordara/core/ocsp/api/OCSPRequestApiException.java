package com.lordara.core.ocsp.api;

/**
 * OCSP Request API exception
 *
 */
public class OCSPRequestApiException extends Exception {
}
