/*
 * Checked exception with no message, built only through its no-argument constructor.
 */
package com.lordara.core.ocsp;

public class OCSPException extends Exception {
	public OCSPException() {}
};
