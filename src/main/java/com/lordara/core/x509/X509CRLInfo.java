/*
 * Holds static CRL defaults: the distribution-points OID, a timeout of 120000 ms (two minutes) and
 * a default type string.
 */
package com.lordara.core.x509;

public class X509CRLInfo {
	private static String crlDistributionOid = "2.5.29.31";

	private static int crlTimeoutMillis = 120000;
	
	private static String crlDefaultType = "certificate";

}
