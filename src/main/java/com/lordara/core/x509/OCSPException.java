/*
 * A checked exception with only a no-argument constructor, so it carries no message.
 */
package com.lordara.core.x509;

public class OCSPException extends Exception {

	public OCSPException() {
	}
}
