/*
 * Pairs an X.509 certificate with a private key; both fields start null.
 */
package com.lordara.inisafenet.iniplugin;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class CertAndPrivateKey {
	private X509Certificate certificate = null;
	private PrivateKey privateKey = null;
}
