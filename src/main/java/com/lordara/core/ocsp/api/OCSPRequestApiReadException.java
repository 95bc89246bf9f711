package com.lordara.core.ocsp.api;

/**
 * OCSP Request API exception For Read Error
 *
 */
public class OCSPRequestApiReadException extends OCSPRequestApiSystemException {
}
