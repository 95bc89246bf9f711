/*
 * Holds OCSP state in private fields that start null and have no accessors here: a response type,
 * a certificate enumeration and chain, an algorithm ID and raw response data.
 */
package com.lordara.core.x509;

import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.core.ocsp.OCSPResponseType;

import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class OCSPHandler {

	private OCSPResponseType responseType = null;
	private Enumeration certificateEnumeration = null;
	private X509Certificate[] certificateChain = null;
	private AlgorithmID algorithmId = null;
	private Object responseData = null;

}
