package com.lordara.core.ocsp.api;

/**
 * OCSP Request API exception For Write Error
 *
 */
public class OCSPRequestApiWriteException extends OCSPRequestApiSystemException {
}
