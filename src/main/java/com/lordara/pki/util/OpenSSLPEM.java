/*
 * An empty class, with no fields or methods.
 */
package com.lordara.pki.util;

public class OpenSSLPEM {
}
